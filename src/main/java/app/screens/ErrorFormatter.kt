package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.sync2.TelefonUiState
import app.ui.ActionCallbacks
import app.ui.ContactActionHandlers
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * Zusammengelegter Halter von Bildschirmteilen, wie ihre Neustarts sie rufen (app.ui.ComposableWrapper Art 2,
 * ContentDispatchAction Art 3, StockTreeContent). Kein Bildschirm zeigt sie bisher; was sie zeigen, ist aus
 * den Argumenten ihrer Neustarts geraten.
 */
object ErrorFormatter {
    /** Ein Fenster mit [content], solange [enabled] über der Zeiterfassung [stand]; Schließen ruft [onDismiss]. */
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun renderTimeTrackingBox(stand: ZeiterfassungStand, enabled: Boolean, content: @Composable () -> Unit, onDismiss: () -> Unit) {
        if (enabled) AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.close_button)) } },
            text = content,
        )
    }

    /** Eine Zeile [text] zur Wahl, markiert wenn [selected]; ein Tipp gibt [text] an [onSelect]. */
    @JvmStatic
    @Composable
    fun renderSelectionRow(text: String, selected: Boolean, onSelect: (Any?) -> Unit) =
        Row(Modifier.clickable { onSelect(text) }, verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = selected, onClick = { onSelect(text) })
            Text(text)
        }

    /** Ein Abschnitt mit dem Titel [title], den ein Tipp ([onClick]) auf- und zuklappt; aufgeklappt ([expanded]) steht [label] darunter. */
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun renderTreeSection(
        tree: Baumzustand, bestand: Bestand, label: String, onClick: () -> Unit, title: String, items: List<*>, extras: List<*>,
        expanded: Boolean, entries: List<*>, handlers: ContactActionHandlers, phone: TelefonUiState, callbacks: ActionCallbacks,
        modifier: Modifier,
    ) = Column(modifier) {
        TextButton(onClick = onClick) { Text(title) }
        if (expanded) Text(label)
    }
}
