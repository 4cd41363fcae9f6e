/*
 * Packs eight actions into one function object: five untyped slots plus an integer kind that
 * invoke uses to cast the slots back. Branches save a task and send it to recipients, run the
 * draft action through runBusy, launch startSync, receive a sync message with a reusable snapshot,
 * submit deletion proposals, switch off a debug setting, and open time-tracking dialogs. The
 * secondary constructors reorder their arguments into the slot order their branch expects, so what
 * a slot holds depends on the kind.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.AppException
import app.contact.AttachmentUtils
import app.contact.CategoryHost
import app.deletion.DeletionResolver
import app.store.LocalStore
import app.time.TimeTrackingDialogs
import app.ui.ScreenModel
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import app.notify.TaskNotifications
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.runBusy
import kotlinx.coroutines.CoroutineScope
import app.contact.ReceiveRun
import app.contact.ReceiveSnapshot
import app.message.SyncMessage
import app.util.readString
import app.errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.jvm.internal.Ref

/** Bündelt mehrere parameterlose Aktionen; [kind] wählt aus, welche ausgeführt wird. */
internal class TaskActionLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) : () -> Unit {

    /**
     * Kind 1 puts busy in the fifth slot, after context and host.
     */
    constructor(
        ablage: Ablage,
        scope: CoroutineScope,
        busy: G.h0_2,
        context: Context,
        host: CategoryHost,
    ) : this(ablage, scope, context, host, busy, 1)

    /**
     * Kind 2 puts scope in the first slot and result in the fifth.
     */
    constructor(
        context: Context,
        busy: MutableState<Boolean>,
        result: MutableState<Any?>,
        scope: CoroutineScope,
        host: CategoryHost,
    ) : this(scope, busy, context, host, result, 2)

    /**
     * Kind 3 puts the peer id in the second slot and the action in the third.
     */
    constructor(
        message: SyncMessage,
        host: CategoryHost,
        peerId: String,
        action: () -> Unit,
        snapshot: Ref.ObjectRef<ReceiveSnapshot?>,
    ) : this(message, peerId, action, host, snapshot, 3)

    /**
     * Generic casts such as List<String> are unchecked at runtime, so a wrong element type fails
     * later, at first use, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val ablage = first as Ablage
                val task = second as Aufgabe
                val context = third as Context
                val host = fourth as CategoryHost
                val recipients = fifth as List<String>
                val saved = ablage.sichereAufgabe(task)
                TaskNotifications.refresh(context, saved)
                // The task is already saved and notifications are refreshed before a missing
                // identity throws, so nothing is sent in that case.
                val self = host.identity() ?: throw AppException("Die eigene Identität fehlt noch.", 0)
                // Unter der Schreibsperre Zuständigkeit und Beteiligte aus dem aktuellen Stand ergänzen.
                val updated = synchronized(Ablage.SCHREIBSPERRE) {
                    // The task is reread inside the lock so that participants added since saving
                    // are kept; if it is absent, saved is used.
                    val current = host.ablage.aufgabe(saved.id) ?: saved
                    // The first recipient becomes the assignee; with no recipients, the current
                    // assignee stays.
                    val assignee = recipients.firstOrNull() ?: current.delegiertAn
                    // Example: standPartner [a], delegiertAn "", recipients [b, a] gives [a, b].
                    val participants = (current.standPartner + current.delegiertAn + recipients)
                        .filter { it.isNotBlank() }
                        .distinct()
                    // All other fields come from saved, not current; only the assignee, the
                    // timestamp and the participants are replaced.
                    val changed = saved.copy(
                        delegiertAn = assignee,
                        geaendert = System.currentTimeMillis(),
                        standPartner = participants,
                    )
                    host.ablage.setzeAufgabe(changed)
                    changed
                }
                // The message is built after the lock is released, and every recipient gets the
                // same one; an empty list sends nothing, but the draft is still updated.
                val message = AttachmentUtils.taskMessage(updated, self.id)
                for (recipient in recipients) {
                    host.senden(recipient, "aufgabe", message)
                }
                ablage.setzeAufgabenEntwurf(updated)
                ablage.sichereEntwurf()
            }
            1 -> {
                val ablage = first as Ablage
                // The draft is read once, when invoke runs, so later draft changes do not reach
                // this action.
                val entwurf = ablage.entwurf.value
                val action = DraftLambda(2, ablage, entwurf)
                val context = third as Context
                val host = fourth as CategoryHost
                runBusy(second as CoroutineScope, fifth as G.h0_2, context, host, action)
            }
            2 -> {
                val busy = second as MutableState<Boolean>
                // The flag is raised before the coroutine starts; startSync lowers it in its
                // finally block.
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
                // nanoTime is monotonic, so the validity check does not depend on changes to the
                // wall clock.
                val now = System.nanoTime()
                val host = fourth as CategoryHost
                val previous = host.receiveSnapshot
                val ablage = host.ablage
                val peerId = second as String
                // Reuse requires the same peer and run, an unchanged bestand, an unexpired
                // deadline and a previous fastPath of true; any mismatch gives false.
                val reuse = if (cacheable && previous != null && previous.peerId == peerId && previous.runId == runId) {
                    previous.bestand == ablage.bestand.value && now < previous.validUntil && previous.fastPath
                } else {
                    false
                }
                val run = ReceiveRun()
                run.fastPath = reuse
                // The run is published for the duration of receive and action, and the finally
                // block removes it even when either one throws.
                val runs = host.receiveRun
                runs.set(run)
                try {
                    host.receive(message, peerId)
                    action()
                    if (cacheable) {
                        val bestand = ablage.bestand.value
                        // Zehn Minuten in Nanosekunden.
                        val validUntil = if (reuse) previous!!.validUntil else now + 600_000_000_000L
                        // fastPath is read after receive and action, so the snapshot records its
                        // value at that point; the snapshot goes to the passed reference, not to
                        // the host.
                        snapshot.element = ReceiveSnapshot(peerId, runId, bestand, validUntil, run.fastPath)
                    }
                } finally {
                    runs.remove()
                }
            }
            4 -> {
                // Wraps the single proposal and submits it with the fixed reason "delete_changed",
                // then clears the state.
                val proposals = listOf(first as PersonalDeletionProposal)
                DeletionResolver.submit(
                    second as ScreenModel,
                    third as Bestand,
                    fourth as LocalStore,
                    "delete_changed",
                    proposals,
                )
                (fifth as MutableState<Any?>).value = null
            }
            5 -> {
                // Here the reason and the proposal list both come from the caller's pair.
                val pair = first as Pair<String, List<PersonalDeletionProposal>>
                val reason = pair.first
                val proposals = pair.second
                DeletionResolver.submit(second as ScreenModel, third as Bestand, fourth as LocalStore, reason, proposals)
                (fifth as MutableState<Any?>).value = null
            }
            6 -> {
                val settings = first as WifiDebugLog
                // commit writes synchronously, so the stored flags are off before the count and
                // the UI states are reset.
                settings.prefs.edit().putBoolean("enabled", false).putBoolean("wifi", false).commit()
                settings.count = 0
                (second as MutableState<Boolean>).value = false
                (third as MutableState<Boolean>).value = false
                (fourth as MutableState<Boolean>).value = false
                (fifth as MutableState<Any?>).value = null
            }
            else -> {
                // Passes the number of entries together with the stand itself.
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
}

/**
 * The partner tree's mailbox delivered now (TaskActionLambda kind 2, the partners tab's fetch button): what is delivered
 * ([CategoryHost.probe]) goes to [result], a failure shows its message; [busy] ends with it (a guess: no file gives its body).
 */
internal suspend fun startSync(result: MutableState<Any?>, busy: MutableState<Boolean>, host: CategoryHost, context: Context) {
    // busy is reset in the finally block, so it also clears when the assignment throws or the
    // coroutine ends early.
    try {
        // probe runs on the IO dispatcher; its failure is caught there and shown as a toast back
        // on the caller's dispatcher, and the result then becomes null.
        result.value = withContext(Dispatchers.IO) { runCatching { host.probe(64) } }.onFailure { showToast(context, ErrorFormatter.format(context, it)) }.getOrNull()
    } finally {
        busy.value = false
    }
}
