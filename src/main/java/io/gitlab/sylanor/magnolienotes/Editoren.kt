package io.gitlab.sylanor.magnolienotes

import androidx.compose.foundation.layout.BoxWithConstraints
import android.os.Build
import app.ui.NoteEditorContent
import app.ui.EntryContentComposable
import app.ui.LazyRowContentBuilder
import androidx.compose.foundation.lazy.LazyRow
import app.ui.ContactsReader
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.ScreenContentWithNote
import app.ui.TaskRowContent
import app.ui.restarted
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.launch
import app.notes.bundle.NoteSource
import app.deletion.TaskHierarchy
import app.ui.TaskShiftAction
import app.ui.ItemActionCallback
import app.ui.ExportButtonsRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import java.text.SimpleDateFormat
import java.util.Locale
import app.ui.TaskListContent
import app.ui.AttachmentAddRoutine
import app.ui.EintragDetails
import androidx.compose.ui.platform.LocalContext
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import app.ui.AttachmentEvent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/**
 * The task editor of the start screen (a.a_2.b in the compiled code): done, title, note, due date,
 * reminder with its lead days and hour, priority and parent among the other tasks ([items]). Every
 * edit goes to onChange (the draft): done, title, note and due date through ItemActionCallback, the
 * steps through TaskShiftAction, the parent through app.ui.TaskSaveAction; save hands the task to
 * onSave, delete goes to onConfirm, close ends it; ContactsReader prints it. The confirmed partners
 * ([partnerLabels], id to label) are offered as chips; "send" hands the task with the chosen ids to onSave
 * (TaskActionLambda kind 0: the first becomes delegiertAn, all join standPartner, each gets it). TaskRowContent is its restart.
 */
@OptIn(ExperimentalLayoutApi::class)
fun AufgabenEditor(
    aufgabe: Aufgabe, items: List<*>, partnerLabels: List<*>, onSave: Function1<Any?, *>, onChange: Function1<Any?, *>,
    busy: Boolean, onClose: Function0<*>, onConfirm: Function1<Any?, *>, modifier: Modifier?, composer: Composer, changed: Int,
) = restarted(-1292532484, composer, TaskRowContent(aufgabe, items, ArrayList(partnerLabels), onSave, onChange, busy, onClose, onConfirm, modifier, changed)) {
    val aufgaben = TaskHierarchy.normalize(items.filterIsInstance<Aufgabe>())
    // Neither the task itself nor one below it can become its parent (TaskHierarchy would refuse the cycle).
    val unter = TaskHierarchy.descendantUids(aufgabe.uid, aufgaben) + aufgabe.uid
    val eltern = aufgaben.firstOrNull { it.id != aufgabe.id && it.uid == aufgabe.parentUid }
    @Suppress("UNCHECKED_CAST") val aendern = onChange as Function1<Any?, Any?>
    Editor(aufgabe.titel, aufgabe.notiz, { ItemActionCallback(1, aufgabe, busy, onChange)(it) }, { ItemActionCallback(2, aufgabe, busy, onChange)(it) },
        busy, { onSave(aufgabe) }, { onConfirm(null) }, onClose, modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = aufgabe.erledigt, onCheckedChange = { ItemActionCallback(0, aufgabe, busy, onChange)(it) }, enabled = !busy)
            Text(stringResource(R.string.task_done))
        }
        // The due date as AlarmHelper reads it (yyyy-MM-dd) and whether to be reminded.
        OutlinedTextField(value = aufgabe.faellig, onValueChange = { ItemActionCallback(3, aufgabe, busy, onChange)(it) }, singleLine = true,
            enabled = !busy, label = { Text(stringResource(R.string.task_due_date)) })
        // Quick dates for it (ExportButtonsRow: three dated chips, and one that clears it).
        FlowRow { ExportButtonsRow({ ItemActionCallback(3, aufgabe, busy, onChange)(it ?: "") }, remember { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT) }).Content() }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = aufgabe.erinnern, onCheckedChange = { onChange(aufgabe.copy(erinnern = it)) }, enabled = !busy)
            Text(stringResource(R.string.label_wecker))
        }
        Schritte(stringResource(R.string.task_vorlauf_tage, aufgabe.vorlaufTage), busy,
            TaskShiftAction(aufgabe.vorlaufTage, aufgabe, busy, aendern, 0), TaskShiftAction(aufgabe.vorlaufTage, aufgabe, busy, aendern, 1))
        val stunde = aufgabe.erinnerungsMinute / 60
        Schritte(stringResource(R.string.task_erinnerung_stunde, stunde), busy,
            TaskShiftAction(stunde, aufgabe, busy, aendern, 2), TaskShiftAction(stunde, aufgabe, busy, aendern, 3))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.task_priority))
            (1..3).forEach { prio ->
                FilterChip(selected = aufgabe.prio == prio, onClick = { TaskShiftAction(prio, aufgabe, aendern, busy).invoke() },
                    label = { Text("$prio") }, enabled = !busy)
            }
        }
        // The parent is picked in TaskListContent (no task, or one of the others); the pick goes into the draft
        // through app.ui.TaskSaveAction, which also closes the dialog.
        val offen = remember { G.d_2.z(false) as G.h0_2 }
        TextButton(onClick = { offen.value = true }, enabled = !busy) {
            Text(stringResource(R.string.task_oberaufgabe, eltern?.displayTitle() ?: "–"))
        }
        if (offen.value as Boolean) {
            AlertDialog(onDismissRequest = { offen.value = false }, confirmButton = {},
                text = { TaskListContent(aufgaben, unter, busy, { aendern(it) }, aufgabe, offen) })
        }
        val empfaenger = remember(aufgabe.id) { mutableStateOf(listOf<String>()) }
        if (partnerLabels.isNotEmpty()) Row(verticalAlignment = Alignment.CenterVertically) {
            for ((kennung, label) in partnerLabels.map { it as Pair<*, *> }) {
                FilterChip(selected = kennung in empfaenger.value, enabled = !busy, label = { Text(label as String) },
                    onClick = { empfaenger.value = if (kennung in empfaenger.value) empfaenger.value - kennung as String else empfaenger.value + kennung as String })
            }
            TextButton(onClick = { onSave(aufgabe to empfaenger.value) }, enabled = !busy && empfaenger.value.isNotEmpty()) {
                Text(stringResource(R.string.task_an_partner_senden))
            }
        }
        // Printing the task as HTML (ContactsReader mode 0, ActionLambda kind 11).
        ContactsReader(0, LocalContext.current, aufgabe, busy)(G.p_2.of(currentComposer), 0)
    }
}

/** A value with a step down and a step up. */
@Composable
private fun Schritte(text: String, busy: Boolean, runter: TaskShiftAction, hoch: TaskShiftAction) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { runter.invoke() }, enabled = !busy) { Text("−") }
        Text(text)
        TextButton(onClick = { hoch.invoke() }, enabled = !busy) { Text("+") }
    }
}

/**
 * The note editor of the start screen (a.b_2.g in the compiled code): its body is NoteEditorContent
 * (title, the note's attachments with their add, open and remove, text, origin), the opened
 * attachment is exported through onFileAction, a picked one (onPickAttachment) is taken into the
 * note, the note's details (EintragDetails) open in a dialog, and ContactsReader prints it. ScreenContentWithNote is its restart.
 */
fun NotizEditor(
    notiz: Notiz, partnerLabels: List<*>, onSave: Function1<Any?, *>, onChange: Function1<Any?, *>, busy: Boolean,
    onClose: Function0<*>, onConfirm: Function1<Any?, *>, onContextAction: Function1<*, *>, onFileAction: Function1<Any?, *>,
    onPickAttachment: Function0<*>, attachment: Any?, onAttachmentHandled: Function0<*>, onNotizChange: Function1<*, *>,
    modifier: Modifier?, composer: Composer, changed: Int, changed1: Int,
) = restarted(1625370434, composer, ScreenContentWithNote(notiz, ArrayList(partnerLabels), onSave, onChange, busy, onClose, onConfirm, onContextAction,
    onFileAction, onPickAttachment, attachment as AttachmentEvent?, onAttachmentHandled, onNotizChange, modifier, changed, changed1)) {
    // A picked attachment (already in the draft) is taken over once and then reported handled.
    LaunchedEffect(attachment) {
        AttachmentAddRoutine(attachment as AttachmentEvent?, notiz, notiz.anhaenge, { onChange(notiz.copy(anhaenge = it)) }, { onAttachmentHandled() })()
    }
    @Suppress("UNCHECKED_CAST") val aendern = onChange as (Notiz) -> Unit
    val ausgewaehlt = remember { G.d_2.z(null) as G.h0_2 }
    val geoeffnet = remember { mutableStateOf<String?>(null) }
    val details = remember { mutableStateOf(false) }
    // The attachment whose remove awaits its confirm (EntryContentComposable).
    val entfernen = remember { mutableStateOf<Anhang?>(null) }
    Column(modifier ?: Modifier.fillMaxSize()) {
        BoxWithConstraints(Modifier.weight(1f)) {
            // An attachment's row (AttachmentRowContent) opens it into ausgewaehlt and hands the list without it to
            // remove, which asks first; the origin offered is this device, the sources the partners gave the note open its details.
            NoteEditorContent(
                notiz.anhaenge, busy, notiz.titel, aendern, notiz, { liste -> entfernen.value = notiz.anhaenge.firstOrNull { it !in liste as List<*> } },
                { onPickAttachment() }, notiz.text, Build.MODEL, ausgewaehlt, {},
                ArrayList(notiz.baumFreigabe?.quellen.orEmpty().map { it.partner }), geoeffnet, details,
            )
        }
        entfernen.value?.let { anhang ->
            EntryContentComposable({ aendern(notiz.copy(anhaenge = notiz.anhaenge.filterNot { it.id == anhang.id })) }, anhang, entfernen, 1)()
        }
        // The note's label, one of RowOptions.list (LazyRowContentBuilder's option row, NotizEditAction 1).
        @Suppress("UNCHECKED_CAST")
        LazyRow(content = LazyRowContentBuilder(notiz.label, busy, aendern as (Any?) -> Unit, notiz, 1))
        Row {
            val anhang = notiz.anhaenge.firstOrNull { it == ausgewaehlt.value }
            TextButton(onClick = { anhang?.let { onFileAction(it) } }, enabled = anhang != null) { Text(stringResource(R.string.anhang_exportieren)) }
            TextButton(onClick = { details.value = true }) { Text(stringResource(R.string.notiz_details)) }
            // Printing the note as HTML with its images (ContactsReader's note mode, ActionLambda's last kind).
            ContactsReader(2, LocalContext.current, notiz, busy)(G.p_2.of(currentComposer), 0)
        }
        // The note published to the server settings' server (LifecycleLoadLambda, while the editor is started), its link opened by ActionLambda 27.
        NoteSource(LocalContext.current, notiz)?.let { quelle ->
            val laedt = remember { mutableStateOf(false) }
            val link = remember(notiz.id) { mutableStateOf<app.notes.bundle.NoteLink?>(null) }
            val lebenszyklus = androidx.lifecycle.compose.LocalLifecycleOwner.current.lifecycle
            val scope = androidx.compose.runtime.rememberCoroutineScope()
            val seite = androidx.compose.ui.platform.LocalUriHandler.current
            Row {
                TextButton(onClick = { scope.launch { app.ui.LifecycleLoadLambda(lebenszyklus, quelle, laedt, link).load() } }, enabled = !busy && !laedt.value) {
                    Text(stringResource(R.string.notiz_veroeffentlichen))
                }
                link.value?.let { TextButton(onClick = { app.sync.ActionLambda(27, seite, it)() }) { Text(stringResource(R.string.link_oeffnen)) } }
            }
        }
        Knoepfe(busy, { onSave(notiz) }, { onConfirm(null) }, onClose)
    }
    // The note's details (EintragDetails): created, changed, its notebook as category, origin and app.
    if (details.value) {
        val notizbuch = Ablage.hole(LocalContext.current).bestand.value.notizbuecher.firstOrNull { it.id == notiz.notizbuchId }?.name
        AlertDialog(
            onDismissRequest = { details.value = false },
            confirmButton = { TextButton(onClick = { details.value = false }) { Text(stringResource(R.string.close_button)) } },
            text = { EintragDetails(notiz.angelegt, notiz.modifiedMs, "", notizbuch.orEmpty(), notiz.herkunft, notiz.ursprungApp, "–")() },
        )
    }
}

@Composable
private fun Editor(
    titel: String, text: String, onTitel: (String) -> Unit, onText: (String) -> Unit, busy: Boolean,
    onSave: () -> Unit, onDelete: () -> Unit, onClose: Function0<*>, modifier: Modifier?,
    extra: @Composable () -> Unit = {},
) {
    Column((modifier ?: Modifier.fillMaxSize()).verticalScroll(rememberScrollState())) {
        OutlinedTextField(value = titel, onValueChange = onTitel, singleLine = true, enabled = !busy)
        OutlinedTextField(value = text, onValueChange = onText, enabled = !busy)
        extra()
        Knoepfe(busy, onSave, onDelete, onClose)
    }
}

/** Close, delete and save of an editor. */
@Composable
private fun Knoepfe(busy: Boolean, onSave: () -> Unit, onDelete: () -> Unit, onClose: Function0<*>) {
    Row {
        TextButton(onClick = { onClose() }) { Text(stringResource(R.string.close_button)) }
        TextButton(onClick = onDelete, enabled = !busy) { Text(stringResource(R.string.eingang_confirm_delete)) }
        TextButton(onClick = onSave, enabled = !busy) { Text(stringResource(R.string.app_save)) }
    }
}
