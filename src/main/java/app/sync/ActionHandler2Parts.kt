/*
 * Kind 0 of ActionHandler2 (a state change applied with the busy flag), with its constructor, moved out of
 * it so that kind 1 compiles: ApplyChangeCoroutine (out) needs SyncService.applyChange, declared nowhere (phone
 * sync engine). This file stays out of the build.
 */
package app.sync

import G.h0_2
import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The constructor of kind 0 in ActionHandler2:
    constructor(captureSink: CoroutineScope, busyFlag: h0_2<Boolean>, context: Context, target: Ablage) {
        kind = 0
        this.source = captureSink
        this.busyFlag = busyFlag
        this.context = context
        this.target = target
    }

// The branch of ActionHandler2.invoke for kind 0:
internal fun ActionHandler2.kind0(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val change = first as (Any?) -> Any?
                val success = second as () -> Any?
                val unitSupplier = ValueSupplier(6)
                val archive = target as Ablage
                // Only one change runs at a time
                if (!busyFlag.value) {
                    busyFlag.value = true
                    val task = ApplyChangeCoroutine(success, context, unitSupplier, archive, change, busyFlag)
                    (source as CoroutineScope).launch(block = task)
                }
                return kotlin.Unit
            }
        }
}
