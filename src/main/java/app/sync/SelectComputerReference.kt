package app.sync

import app.sync2.SyncService
import d2.y_2
import I.d_2
import kotlin.jvm.internal.AdaptedFunctionReference
import u0.l_2

class SelectComputerReference : AdaptedFunctionReference, (Any?) -> Unit {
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
     * Binds kind 0 to SyncService.selectComputer, whose second argument is always true.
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

    override fun invoke(value: Any?) {
        // Each kind needs a matching receiver and value type, or a ClassCastException is thrown.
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
                val event = value as l_2
                (receiver as d_2).b(event)
            }
        }
    }
}
