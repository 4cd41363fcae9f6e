/*
 * Kinds 2, 3 and the rest of TaskActionLambda, with the constructors of kinds 2 and 3, moved out of it so
 * that its other kinds compile: they need what no file declares: kind 2 (a sync started with a busy flag)
 * startSync; kind 3 (a partner's message received with the ten-minute snapshot fast path) app.message.SyncMessage,
 * app.util.readString and CategoryHost.receive (ReceiveSnapshot is EmpfangSnapshot, whose fields are named
 * otherwise); the rest app.time.TimeTrackingDialogs. This file stays out
 * of the build.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import app.contact.ReceiveRun
import app.contact.ReceiveSnapshot
import app.message.SyncMessage
import app.time.TimeTrackingDialogs
import app.util.readString
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.jvm.internal.Ref

// The constructors of kinds 2 and 3 in TaskActionLambda:
    /**
     * Reorders the arguments into the slots kind 2 reads: scope, busy, context, host, result.
     */
    constructor(
        context: Context,
        busy: MutableState<Boolean>,
        result: MutableState<Any?>,
        scope: CoroutineScope,
        host: CategoryHost,
    ) : this(scope, busy, context, host, result, 2)

    /**
     * Slot order for kind 3: message, peerId, action, host, snapshot.
     */
    constructor(
        message: SyncMessage,
        host: CategoryHost,
        peerId: String,
        action: () -> Unit,
        snapshot: Ref.ObjectRef<ReceiveSnapshot?>,
    ) : this(message, peerId, action, host, snapshot, 3)


// The branches of TaskActionLambda.invoke for kinds 2, 3 and the rest:
@Suppress("UNCHECKED_CAST")
internal fun TaskActionLambda.otherKinds() {
        when (kind) {
            2 -> {
                val busy = second as MutableState<Boolean>
                busy.value = true
                val host = fourth as CategoryHost
                val context = third as Context
                val result = fifth as MutableState<Any?>
                (first as CoroutineScope).launch { startSync(result, busy, host, context) }
            }
            3 -> {
                val action = third as () -> Unit
                val snapshot = fifth as Ref.ObjectRef<ReceiveSnapshot?>
                val message = first as SyncMessage
                val runId = readString(message, "syncLauf")
                // Nur Läufe mit gültiger UUID und bekannter Art dürfen zwischengespeichert werden.
                val cacheable = runCatching { UUID.fromString(runId).toString() == runId }.getOrDefault(false) &&
                    setOf("notiz", "notiz_sync", "aufgabe").contains(readString(message, "art"))
                val now = System.nanoTime()
                val host = fourth as CategoryHost
                val previous = host.receiveSnapshot
                val ablage = host.ablage
                val peerId = second as String
                // Reuse requires the same peer and run, an unchanged bestand, an unexpired window,
                // and a previous fast path.
                val reuse = if (cacheable && previous != null && previous.peerId == peerId && previous.runId == runId) {
                    previous.bestand == ablage.bestand.value && now < previous.validUntil && previous.fastPath
                } else {
                    false
                }
                val run = ReceiveRun()
                run.fastPath = reuse
                val runs = host.receiveRun
                // The finally block below removes the run even when receive or action throws.
                runs.set(run)
                try {
                    host.receive(message, peerId)
                    action()
                    if (cacheable) {
                        val bestand = ablage.bestand.value
                        // Zehn Minuten in Nanosekunden.
                        val validUntil = if (reuse) previous!!.validUntil else now + 600_000_000_000L
                        // Records fastPath as it stands after receive, not the value set before
                        // it.
                        snapshot.element = ReceiveSnapshot(peerId, runId, bestand, validUntil, run.fastPath)
                    }
                } finally {
                    runs.remove()
                }
            }
            else -> {
                // Handles every kind other than 0 to 6.
                val stand = first as ZeiterfassungStand
                TimeTrackingDialogs.open(
                    stand.eintraege.size,
                    second as MutableState<Any?>,
                    third as MutableState<Any?>,
                    fourth as MutableState<Any?>,
                    fifth as MutableState<Any?>,
                    stand,
                )
            }
        }
}
