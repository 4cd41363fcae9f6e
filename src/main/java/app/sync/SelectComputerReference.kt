/*
 * A callable function-reference object that applies its argument to the stored receiver. The kind
 * chooses the action: select a computer on the sync service, or append to a list or a Compose
 * MutableVector.
 */
package app.sync

import app.sync2.SyncService
import androidx.compose.runtime.collection.MutableVector as d_2
import d2.y_2
import kotlin.jvm.internal.AdaptedFunctionReference

class SelectComputerReference : AdaptedFunctionReference, (Any?) -> Any? {
    private val kind: Int

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Describes SyncService.selectComputer(String, Boolean) as a one-argument adapted reference;
     * invoke supplies true for the Boolean.
     */
    constructor(receiver: Any?) : super(
        1,
        receiver,
        SyncService::class.java,
        "selectComputer",
        "selectComputer(Ljava/lang/String;Z)V",
        0,
    ) {
        kind = 0
    }

    /**
     * The receiver and value casts are not checked against kind, so a mismatch throws
     * ClassCastException here.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val computer = value as String
                (receiver as SyncService).selectComputer(computer, true)
            }
            1 -> {
                val entry = value as y_2
                @Suppress("UNCHECKED_CAST")
                (receiver as MutableList<Any?>).add(entry)
            }
            else -> {
                val event = value
                @Suppress("UNCHECKED_CAST")
                (receiver as d_2<Any?>).add(event)
            }
        }
    }
}
