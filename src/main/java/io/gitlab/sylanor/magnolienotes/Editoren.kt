package io.gitlab.sylanor.magnolienotes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.AttachmentAddRoutine
import app.ui.AttachmentEvent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/**
 * The task editor of the start screen (a.a_2.b in the compiled code): title, note, due date and
 * reminder; every edit goes to onChange (the draft), save hands the task to onSave, delete to
 * onConfirm, close ends it.
 */
@Composable
fun AufgabenEditor(
    aufgabe: Aufgabe, items: List<*>, partnerLabels: List<*>, onSave: Function1<Any?, *>, onChange: Function1<Any?, *>,
    busy: Boolean, onClose: Function0<*>, onConfirm: Function1<Any?, *>, modifier: Modifier?,
) {
    Editor(aufgabe.titel, aufgabe.notiz, { onChange(aufgabe.copy(titel = it)) }, { onChange(aufgabe.copy(notiz = it)) },
        busy, { onSave(aufgabe) }, { onConfirm(null) }, onClose, modifier) {
        // The due date as AlarmHelper reads it (yyyy-MM-dd) and whether to be reminded.
        OutlinedTextField(value = aufgabe.faellig, onValueChange = { onChange(aufgabe.copy(faellig = it)) }, singleLine = true,
            enabled = !busy, label = { Text(stringResource(R.string.task_due_date)) })
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = aufgabe.erinnern, onCheckedChange = { onChange(aufgabe.copy(erinnern = it)) }, enabled = !busy)
            Text(stringResource(R.string.label_wecker))
        }
    }
}

/**
 * The note editor of the start screen (a.b_2.g in the compiled code): title and text as the task
 * editor, the note's attachments (each exported through onFileAction or removed from the note) and the
 * button that picks one (onPickAttachment).
 */
@Composable
fun NotizEditor(
    notiz: Notiz, partnerLabels: List<*>, onSave: Function1<Any?, *>, onChange: Function1<Any?, *>, busy: Boolean,
    onClose: Function0<*>, onConfirm: Function1<Any?, *>, onContextAction: Function1<*, *>, onFileAction: Function1<Any?, *>,
    onPickAttachment: Function0<*>, attachment: Any?, onAttachmentHandled: Function0<*>, onNotizChange: Function1<*, *>,
    modifier: Modifier?,
) {
    // A picked attachment (already in the draft) is taken over once and then reported handled.
    LaunchedEffect(attachment) {
        AttachmentAddRoutine(attachment as AttachmentEvent?, notiz, notiz.anhaenge, { onChange(notiz.copy(anhaenge = it)) }, { onAttachmentHandled() })()
    }
    Editor(notiz.titel, notiz.text, { onChange(notiz.copy(titel = it)) }, { onChange(notiz.copy(text = it)) },
        busy, { onSave(notiz) }, { onConfirm(null) }, onClose, modifier) {
        notiz.anhaenge.forEach { anhang ->
            Row {
                Text(anhang.name)
                TextButton(onClick = { onFileAction(anhang) }) { Text(stringResource(R.string.anhang_exportieren)) }
                TextButton(onClick = { onChange(notiz.copy(anhaenge = notiz.anhaenge.filterNot { it.id == anhang.id })) }, enabled = !busy) {
                    Text(stringResource(R.string.anhang_entfernen))
                }
            }
        }
        TextButton(onClick = { onPickAttachment() }, enabled = !busy) { Text(stringResource(R.string.eingang_anhang_label)) }
    }
}

@Composable
private fun Editor(
    titel: String, text: String, onTitel: (String) -> Unit, onText: (String) -> Unit, busy: Boolean,
    onSave: () -> Unit, onDelete: () -> Unit, onClose: Function0<*>, modifier: Modifier?,
    extra: @Composable () -> Unit = {},
) {
    Column(modifier ?: Modifier.fillMaxSize()) {
        OutlinedTextField(value = titel, onValueChange = onTitel, singleLine = true, enabled = !busy)
        OutlinedTextField(value = text, onValueChange = onText, enabled = !busy)
        extra()
        Row {
            TextButton(onClick = { onClose() }) { Text(stringResource(R.string.close_button)) }
            TextButton(onClick = onDelete, enabled = !busy) { Text(stringResource(R.string.eingang_confirm_delete)) }
            TextButton(onClick = onSave, enabled = !busy) { Text(stringResource(R.string.app_save)) }
        }
    }
}
