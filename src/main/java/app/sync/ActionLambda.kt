/*
 * Bundles many small actions into one zero-argument function object: the constructor's kind picks
 * a branch, and target and arg are cast to the types that branch expects, so pairing a kind with
 * the wrong objects fails with an exception when it is invoked. Most branches pass arg, or a field
 * of it, to a callback held by target, or write it into a Compose MutableState. A few do longer
 * work: importing a share intent, running the pairing accept loop, advancing onboarding, and
 * building printable HTML. Kinds 1, 8 and 28 return a value; every other kind returns Unit.
 */
package app.sync

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import app.contact.Gefunden
import app.contact.ImportPreview
import app.contact.PartnerEntry
import app.contact.PartnerUpdater
import app.crypto.codec.JournalInterval
import app.crypto.codec.MagnolieEncoder
import app.backup.BackupInterval
import app.deletion.EditorField
import app.deletion.ListDisplay
import app.links.LinkOpener
import app.notes.bundle.NoteLink
import app.sync2.BluetoothTarget
import app.sync2.ConnectionCallback
import app.sync2.DatabaseConnection
import app.sync2.DiscoveredDesktop
import app.sync2.LambdaDispatcher
import app.sync2.ResourcePool
import app.sync2.SyncService
import app.ui.BackupSettingsCallbacks
import app.ui.ClickListeners
import app.ui.ContactActionHandlers
import app.ui.ExportSettings
import app.ui.HtmlViewer
import app.sync.NavigationItems.steps
import io.gitlab.sylanor.magnolienotes.FreigabeActivity
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.readOnboardingStep
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.PapierkorbEintrag
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitPapierkorb
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.util.Timer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class ActionLambda(private val kind: Int, private val target: Any?, private val arg: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any kind without a branch below, including negative numbers, reaches the else branch and
        // shows a note, so an unknown kind does not fail here.
        when (kind) {
            0 -> {
                val intent = arg as Intent
                val activity = target as FreigabeActivity
                // runBlocking holds the calling thread until AwaitAppReadyLambda finishes. If it
                // reports false, the import is skipped. An exception from processShareIntent is
                // swallowed and counted as 0.
                val ergebnis = if (runBlocking(block = AwaitAppReadyLambda(activity))) {
                    runCatching { activity.processShareIntent(intent) }.getOrDefault(0)
                } else {
                    0
                }
                // ShareResultRunnable gets the count on the UI thread whether the import ran,
                // failed or was skipped.
                activity.runOnUiThread(ShareResultRunnable(ergebnis, activity))
            }
            1 -> {
                // The time draft inside the current editor draft is used first, and arg only when
                // that is null. The cast throws if entwurf holds no EditorEntwurf.
                return ((target as Ablage).entwurf.value as EditorEntwurf).zeit ?: arg as ZeitEntwurf
            }
            2 -> {
                (target as Ablage).beendeEntwurf(arg as EditorEntwurf)
            }
            3 -> {
                var host = target as CategoryHost
                var kennung = arg as String
                host.store.aendereBaum(PartnerUpdater(2, kennung, true))
            }
            4 -> {
                var holder = target as MutableState<Intent?>
                var token = arg as Intent?
                if (holder.value == token) {
                    holder.value = null
                }
            }
            5 -> {
                val context = Dispatchers.IO
                var writer = arg as JournalWriter
                val e = ManualJournalLambda(writer)
                (target as CoroutineScope).launch(context, block = e)
            }
            6 -> {
                val activity = target as MainActivity
                activity.pairingDeepLink.value = null
                val entryId = (arg as PartnerEntry).id
                activity.confirmedPairing.value = entryId
            }
            7 -> {
                var schrittState = arg as G.h0_2
                // Example: with three steps lastIndex is 2, so steps 0 and 1 each advance by one,
                // and at step 2 the completion flag is saved instead.
                if (readOnboardingStep(schrittState) < steps.lastIndex) {
                    schrittState.value = readOnboardingStep(schrittState) + 1
                } else {
                    val activity = target as MainActivity
                    // commit writes synchronously and returns whether it succeeded. The step
                    // becomes -1 only on success, so a failed write leaves the last step showing.
                    var menuEintrag = activity.getSharedPreferences("magnolie_ui_settings", 0).edit()
                        .putBoolean("onboarding_completed_v1", true)
                        .commit()
                    if (menuEintrag) schrittState.value = -1
                }
            }
            8 -> {
                val attachments = arg as CharArray
                return CryptoDecryptor.encrypt(target as Bestand, attachments)
            }
            9 -> {
                val service = target as SyncService
                val title = arg as ResourcePool
                var attempt = 0
                try {
                    // The loop runs while the service runs and telefon is enabled. An exception
                    // from accept itself is outside the inner try, so it ends the whole loop.
                    while (service.running && service.telefon.isEnabled()) {
                        val resource = title.accept()
                        try {
                            // Once a peer is paired, each resource goes to handleLease and no
                            // pairing attempt is counted.
                            if (service.telefon.state().value.peer != null) {
                                service.handleLease(resource)
                                continue
                            }
                            val subscriptionDeadline = service.pairingDeadline
                            val subscriptionCurrentTime = System.nanoTime()
                            // The deadline is compared with System.nanoTime. After it passes,
                            // every resource arriving without a peer is closed.
                            if (subscriptionDeadline > subscriptionCurrentTime) {
                                // attempt counts every resource seen while the deadline is open,
                                // including those turned away because of cancellation or because
                                // the limit was reached.
                                val previousAttempt = attempt
                                attempt++
                                // Up to eight connection attempts while the deadline is still open
                                if (previousAttempt < 8 && !service.cancelled.get()) {
                                    val modell = Build.MODEL ?: ""
                                    val credentials = service.telefon
                                    val q = credentials.createIdentity(modell)
                                    val identityBytes = q.first
                                    // The second part of the identity pair is overwritten with
                                    // zeros at once; only the first part's deviceId is used.
                                    q.second.fill(0)
                                    val connection = DatabaseConnection(identityBytes.deviceId)
                                    // activeConnection is published for the serve call and reset
                                    // in the finally block, so it is null again even when serve
                                    // throws.
                                    service.activeConnection.value = connection
                                    try {
                                        connection.serve(resource, ConnectionCallback(1, service))
                                    } finally {
                                        connection.close()
                                        service.activeConnection.value = null
                                    }
                                    continue
                                }
                            }

                            resource.socket.close()
                            // Example: the ninth resource in an open deadline has previousAttempt
                            // 8, so it is closed here and onPairingFailed runs; every later
                            // unpaired resource triggers it again. A cancelled attempt below eight
                            // only closes the socket.
                            if (service.telefon.state().value.peer == null && attempt >= 8) {
                                service.onPairingFailed()
                            }
                        } catch (e: Exception) {
                            // A failure on one resource closes its socket and the loop goes on.
                            // The error text is shown only while the service runs and a peer is
                            // paired.
                            runCatching { resource.socket.close() }
                            if (service.running && service.telefon.state().value.peer != null) {
                                service.uiState.value = service.uiState.value.copy(
                                    error = e.message ?: ""
                                )
                            }
                        }
                    }
                } catch (ignored: Exception) {
                    // Any other failure ends the accept loop
                } finally {
                    // The pool is closed on every exit. activePool is cleared under the service
                    // lock only if it still points to this pool, so a newer pool set meanwhile is
                    // kept.
                    runCatching { title.close() }
                    synchronized(service) {
                        if (service.activePool === title) service.activePool = null
                    }
                }
            }
            10 -> {
                (target as Timer).cancel()
                (arg as Ref.BooleanRef).element = true
            }
            11 -> {
                var context = target as Context
                var fallbackTitle = arg as Aufgabe
                // dueDate holds the heading: the no-title text unless displayTitle is non-blank.
                // priority, status and label hold the labels for due date, priority and done.
                var dueDate = context.getString(R.string.task_no_title)
                val priority = context.getString(R.string.task_due_date)
                val status = context.getString(R.string.task_priority)
                val label = context.getString(R.string.task_done)
                val title = fallbackTitle.displayTitle
                if (!title.isBlank()) dueDate = title
                val huelle = MagnolieEncoder.escapeHtml(priority) + ": " + MagnolieEncoder.escapeHtml(fallbackTitle.dueDate)
                val title2 = "<p>" + huelle + "</p>" +
                        "<p>" + MagnolieEncoder.escapeHtml(status) + ": " + fallbackTitle.priority.coerceIn(1, 3) + "</p>" +
                        "<p>" + MagnolieEncoder.escapeHtml(label) + ": " + (if (fallbackTitle.done) "✓" else "☐") + "</p>"
                val fileName = MagnolieEncoder.printableHtml(dueDate, fallbackTitle.note, title2)
                var fallback = fallbackTitle.displayTitle
                // The viewer title uses the same blank-title fallback as the HTML heading.
                if (fallback.isBlank()) fallback = context.getString(R.string.task_no_title)
                HtmlViewer.showHtml(context, fileName, fallback, ActionHandler(context, 3))
            }
            12 -> {
                (target as ExportSettings).onPeerSelected.invoke((arg as TelefonPeer).id)
            }
            13 -> {
                (target as ExportSettings).onDesktopSelected.invoke(arg as DiscoveredDesktop)
            }
            14 -> {
                (target as ExportSettings).onBluetoothSelected.invoke((arg as BluetoothTarget).address)
            }
            15 -> {
                var kennung = (target as Partner).kennung
                (arg as MutableState<String>).value = kennung
            }
            16 -> {
                (target as ContactActionHandlers).requestCallback.invoke(arg as Gefunden)
            }
            17 -> {
                var handler = target as ContactActionHandlers

                val state = arg as MutableState<String>
                val txt = state.value
                // The text is read before the state is cleared, so the callback gets the entered
                // value and the field is left empty.
                handler.pairingTextCallback.invoke(txt)
                state.value = ""
            }
            18 -> {
                (target as ContactActionHandlers).contactImportConfirmCallback.invoke((arg as ImportPreview).payload)
            }
            19 -> {
                var clickListeners = target as ClickListeners
                val w = clickListeners.pending
                // The pending runnable is removed and the click count reset before the link opens,
                // so a delayed click action cannot fire afterwards.
                w?.let(clickListeners.handler::removeCallbacks)
                clickListeners.pending = null
                clickListeners.clicks = 0
                (arg as LinkOpener).openUri("https://github.com/example-dev/example-notes")
            }
            20 -> {
                (target as BackupSettingsCallbacks).trashRestore.invoke((arg as PapierkorbEintrag).id)
            }
            21 -> {
                val state = target as PapierkorbEintrag
                val r = (arg as MutableState<String>)
                val e = state.id
                r.value = e
            }
            22 -> {
                (target as BackupSettingsCallbacks).timeRestore.invoke((arg as ZeitPapierkorb).id)
            }
            23 -> {
                val zeitState = target as ZeitPapierkorb
                val papierkorbState = arg as MutableState<String>
                val m = zeitState.id
                papierkorbState.value = m
            }
            24 -> {
                (target as BackupSettingsCallbacks).interval.invoke((arg as JournalInterval))
            }
            25 -> {
                val callbacks = target as BackupSettingsCallbacks
                val requestID = arg as BackupInterval
                callbacks.autoInterval.invoke(requestID)
            }
            26 -> {
                var u8 = target as EditorField
                val configInt64 = arg as MutableState<ListDisplay>
                // copy with one positional argument replaces the first constructor property of
                // ListDisplay with the field and keeps the rest.
                configInt64.value = configInt64.value.copy(u8)
            }
            27 -> {
                (target as LinkOpener).openUri((arg as NoteLink).url)
            }
            28 -> {
                var removedEntry = target as Function1<Notiz, Boolean>
                var s = arg as Notiz
                // The predicate's answer for this note is returned directly.
                return removedEntry.invoke(s)
            }
            else -> {
                var context = target as Context
                var fallbackTitle = arg as Notiz
                var anzeigeTitel = context.getString(R.string.note_content_hidden)
                val closeTabCallback = fallbackTitle.anhaenge
                    .joinToString("", transform = LambdaDispatcher(14) as (Anhang) -> CharSequence)
                val anzeigeTitel2 = fallbackTitle.anzeigeTitel
                if (!anzeigeTitel2.isBlank()) anzeigeTitel = anzeigeTitel2
                val fileName = MagnolieEncoder.printableHtml(anzeigeTitel, fallbackTitle.text, closeTabCallback)
                var fallback = fallbackTitle.anzeigeTitel
                // The viewer title falls back to the hidden-content text, just as the heading
                // does.
                if (fallback.isBlank()) fallback = context.getString(R.string.note_content_hidden)
                HtmlViewer.showHtml(context, fileName, fallback, ActionHandler(context, 3))
            }
        }
        // Every branch that does not return above yields Unit.
        return Unit
    }
}

/** ActionLambda under the names its builders use: PartnerAction 3 (ActionHandler2), DraftLambda 2 (TaskActionLambda kind 1). */
internal typealias PartnerAction = ActionLambda
internal typealias DraftLambda = ActionLambda
