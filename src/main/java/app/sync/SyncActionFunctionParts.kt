/*
 * Modes 0 and 1 of SyncActionFunction (the phone sync: a foreign file and a sync run), moved out of it so that
 * its other modes compile: they need what no file in the build declares: Ablage.addForeignFile/sync (no file
 * says what either does) and StateUpdateLambda (out: the fields it sets, ZeiterfassungStand.zeiterfassung,
 * Baumzustand.trackContactsOnRun, RunIndex.startTimestamp ..., no class has). No file builds them. This file
 * stays out of the build.
 */
package app.sync

import android.net.Uri
import app.sync2.SyncService
import kotlinx.coroutines.launch

// The branches of SyncActionFunction.invoke for modes 0 and 1:
@Suppress("UNCHECKED_CAST")
internal fun SyncActionFunction.otherModes(p1: Any?): Any? {
        val o = p1
        return when (mode) {
        0 -> {
            val uri = o as Uri?
            val pendingLabel = second as MutableState<String?>
            val label = pendingLabel.value
            // The label is cleared even when no file was picked, so a cancelled pick cannot leave
            // it behind for the next one.
            pendingLabel.value = null
            if (uri != null && label != null) {
                val ablage = fifth as Ablage
                val context = third as Context
                val status = fourth as MutableState<*>
                (first as CoroutineScope).launch {
                    ablage.addForeignFile(context, label, uri, status)
                }
            }
            Unit
        }
        1 -> {
            val isPull = o as Boolean
            val discard = StateUpdateLambda(0, isPull)
            val syncService = fourth as SyncService
            val hasNoMaster = SessionCleanupAction(isPull, syncService, 0)
            val runCommit = SessionCleanupAction(isPull, syncService, 1)
            val context = third as Context
            val ablage = fifth as Ablage
            val syncing = second as MutableState<Boolean>
            // Only one run at a time; the flag is released when the run ends.
            if (!syncing.value) {
                // The flag is set before launching, so a second call made before the coroutine
                // starts is also turned away.
                syncing.value = true
                (first as CoroutineScope).launch {
                    try {
                        ablage.sync(context, hasNoMaster, runCommit, discard)
                    } finally {
                        syncing.value = false
                    }
                }
            }
            Unit
        }
        else -> Unit
    }
}
