package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.time.format.DateTimeFormatter

/** Bausteine der Formulare der Zeiterfassung. */
object EntryEditorDialog {
    /** Ein Kästchen mit seiner Beschriftung; die ganze Zeile schaltet es um, solange nicht [locked]. */
    @Composable
    fun LabeledCheckbox(locked: Boolean, label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        Row(
            Modifier.fillMaxWidth().toggleable(value = checked, enabled = !locked, role = Role.Checkbox, onValueChange = onCheckedChange),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = checked, onCheckedChange = null, enabled = !locked)
            Text(label)
        }
    }

    /**
     * Die Einträge von [stand], jüngste zuerst, mit Titel und Beginn; ein Tipp gibt [stand] und den Eintrag an
     * [onSelect], solange nicht [locked]. ContentDispatchAction Art 0 ist sein Neustart; kein Bildschirm zeigt es
     * bisher, und was es zeigt, ist aus seinem Namen und seinen Argumenten geraten.
     */
    @JvmStatic
    @Composable
    fun EntryEditorContent(stand: ZeiterfassungStand, locked: Boolean, onSelect: (Any?, Any?) -> Unit) = Column {
        for (eintrag in stand.eintraege.filterNot { it.deleted }.sortedByDescending { it.start }) {
            Text(
                listOf(eintrag.titel, eintrag.toLocalDateTime(eintrag.start).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))).filter { it.isNotBlank() }.joinToString(" · "),
                Modifier.fillMaxWidth().clickable(enabled = !locked) { onSelect(stand, eintrag) },
            )
        }
    }
}
