/*
 * Builds the pieces of the settings page: dialog titles and texts, dialog buttons, masked and
 * number fields, switch rows, choice buttons, and sections that hand their state to shared
 * lambdas. The caller's MutableState values are wrapped in G.p0_2 and remembered per state object.
 * They are then passed to TrashScreenLambda or ComposeScreenLambda, which are called at once with
 * the current composer. Dialog buttons close their dialog through Offen, which turns a write of
 * false into a call of the caller's close action. Text fields keep no state of their own: each
 * shows the value it is given and writes edits into a state of the caller.
 */
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import app.ui.CloseDialogButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.sync.ActionLambda
import app.sync.TrashScreenLambda
import app.sync.UiContentLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.backup.BackupInterval
import app.crypto.codec.JournalInterval
import app.crypto.codec.JournalState
import app.ui.BackupSettingsCallbacks
import app.ui.ComposeScreenLambda
import app.ui.DigitFilterHandler
import app.ui.accentColor
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.ZeitPapierkorb
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import java.text.DateFormat
import java.util.Date

// Bausteine der Einstellungsseite (Papierkorb, Journal, Export/Import, automatische Sicherung).
// Die Knopfbeschriftungen sind die Ressourcen, die die kompilierten Gegenstücke derselben Knöpfe
// nennen (2131427328 Abbrechen-Seite, 2131427661 Löschen, 2131427419 Wiederherstellen ...).

internal fun zeitText(ms: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(ms))

/** Die Titel und Texte der Dialoge der Einstellungsseite. */
object EinstellungsTexte {
    // The trash, delete and stock titles share one resource number, as do the restore and
    // overwrite titles, so changing that resource changes every title that uses it.
    val papierkorbTitel: @Composable () -> Unit = { Text(stringResource(2131427661)) }
    val papierkorbText: @Composable () -> Unit = { Text(stringResource(R.string.eingang_confirm_delete)) }
    val infoTitel: @Composable () -> Unit = { Text(stringResource(2131427640)) }
    val wiederherstellenTitel: @Composable () -> Unit = { Text(stringResource(2131427419)) }
    val loeschenTitel: @Composable () -> Unit = { Text(stringResource(2131427661)) }
    val loeschenText: @Composable () -> Unit = { Text(stringResource(R.string.eingang_confirm_delete)) }
    val ueberschreibenTitel: @Composable () -> Unit = { Text(stringResource(2131427419)) }
    val bestandTitel: @Composable () -> Unit = { Text(stringResource(2131427661)) }
    val bestandText: @Composable () -> Unit = { Text(stringResource(R.string.eingang_confirm_delete)) }
    val bestandFrageTitel: @Composable () -> Unit = { Text(stringResource(2131427751)) }
    val exportTitel: @Composable () -> Unit = { Text(stringResource(2131427794)) }
    val grenzeTitel: @Composable () -> Unit = { Text(stringResource(2131427403)) }
    // The password dialog and the result dialog both show R.string.import_import as their title.
    val passwortTitel: @Composable () -> Unit = { Text(stringResource(R.string.import_import)) }
    val ergebnisTitel: @Composable () -> Unit = { Text(stringResource(R.string.import_import)) }
}

/** Die Beschriftung eines Dialogknopfs, der Text [text] (ScreenLambdas' Bestätigungen). */
class KnopfText(private val text: Int) : (Any?, androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * Ignores the scope argument and passes a Text of the resource on to screen.compose, with the
     * lowest bit of changed set.
     */
    override fun invoke(scope: Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        screen.compose({ Text(stringResource(text)) }, composer, changed or 1)
}

/** Abbrechen in einem Dialog (app.ui.CloseDialogButton): [onClick] schließt ihn. */
@Composable
fun AbbrechenKnopf(onClick: () -> Unit) {
    // A fresh Offen is made on each composition, so the button always starts open; onClick runs
    // only when the button writes false to that state.
    CloseDialogButton(false, Offen(onClick)) { Text(stringResource(2131427328)) }
}

/** Schließen eines Dialogs (app.ui.CloseDialogButton): [onClick] schließt ihn. */
@Composable
fun SchliessenKnopf(onClick: () -> Unit) {
    // Works like AbbrechenKnopf; only the label's resource differs.
    CloseDialogButton(false, Offen(onClick)) { Text(stringResource(2131427747)) }
}

/** Ob ein Dialog offen ist, wie die Dialogknöpfe ihn schließen (auf false setzen): das ruft [schliessen]. */
private class Offen(private val schliessen: () -> Unit) : MutableState<Boolean> {
    /**
     * Every write of false calls schliessen, even when the value is already false, so a repeated
     * close runs the action again.
     */
    override var value = true
        set(offen) { field = offen; if (!offen) schliessen() }
    override fun component1() = value
    /**
     * The destructured setter also goes through value, so closing that way calls schliessen too.
     */
    override fun component2(): (Boolean) -> Unit = { value = it }
}

@Composable
private fun BestaetigenKnopf(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    // Enabled text takes the accent colour. Disabled text gets Color.Unspecified and so follows
    // the surrounding content colour.
    TextButton(onClick = onClick, enabled = enabled) { Text(text, color = if (enabled) accentColor else Color.Unspecified) }
}

@Composable
private fun PasswortEingabe(wert: String, onValueChange: (String) -> Unit) {
    // Masked, single-line and full width, with no label. It shows only what the caller passes in
    // wert, so the caller must feed its own state back in or typing will not appear.
    OutlinedTextField(
        value = wert,
        onValueChange = onValueChange,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun ZiffernFeld(label: String?, text: MutableState<String>, handlungen: BackupSettingsCallbacks, modus: Int) {
    // Edits go through DigitFilterHandler, with the wrapped state and modus, instead of straight
    // into text, so the field changes only as that handler writes it.
    OutlinedTextField(
        value = text.value,
        onValueChange = DigitFilterHandler(handlungen, G.p0_2(text), modus),
        label = label?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
internal fun SchalterZeile(text: String, an: Boolean, beiAenderung: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weight pushes the switch to the end of the row, whatever the length of the text.
        Text(text, Modifier.weight(1f))
        Switch(checked = an, onCheckedChange = beiAenderung)
    }
}

@Composable
private fun WahlKnopf(text: String, gewaehlt: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Selected and unselected choices differ only in the style of the button; both run the same
    // onClick.
    if (gewaehlt) {
        FilledTonalButton(onClick = onClick, modifier = modifier) { Text(text) }
    } else {
        OutlinedButton(onClick = onClick, modifier = modifier) { Text(text) }
    }
}

/** Gelöschte Zeiteinträge mit Wiederherstellen und Löschen: TrashScreenLambda kind 5 über [auswahl] als G.h0_2. */
@Composable
fun PapierkorbListe(eintraege: List<ZeitPapierkorb>, handlungen: BackupSettingsCallbacks, auswahl: MutableState<String?>) {
    // Keyed on the state object, so one wrapper lasts across recompositions and a new one is made
    // only when a different state is passed.
    @Suppress("UNCHECKED_CAST")
    val gewaehlt = remember(auswahl) { G.p0_2(auswahl as State<Any?>) }
    // Passes a new ArrayList, so the lambda's list is separate from the caller's list; changed 0
    // passes no stability hints.
    TrashScreenLambda(gewaehlt, ArrayList(eintraege), handlungen, 5)(G.p_2.of(currentComposer), 0)
}

@Composable
fun BestandUebersicht(bestand: Bestand) {
    // Draws the stock overview through UiContentLambda kind 7 with the current composer.
    UiContentLambda(7, bestand)(G.p_2.of(currentComposer), 0)
}

/** Abstand der Journal-Schnappschüsse und ihre Höchstzahl (1 bis 100); der Abstand geht durch ActionLambda 24. */
@Composable
fun IntervallAuswahl(
    zustand: JournalState,
    intervalle: List<JournalInterval>,
    texte: List<Int>,
    anzahlText: MutableState<String>,
    handlungen: BackupSettingsCallbacks,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // texte is read at the same index as intervalle, so it needs at least as many entries or
        // an IndexOutOfBoundsException is thrown. A button counts as chosen when its interval
        // equals zustand.interval.
        intervalle.forEachIndexed { index, intervall ->
            WahlKnopf(stringResource(texte[index]), zustand.interval == intervall, Modifier.fillMaxWidth()) {
                // Each click builds ActionLambda 24 for this interval and runs it at once; zustand
                // itself is not changed here.
                ActionLambda(24, handlungen, intervall)()
            }
        }
    }
    // The count field comes after the Column of buttons, with no label and mode 0.
    ZiffernFeld(null, anzahlText, handlungen, 0)
}

@Composable
fun ExportText(wert: String, exportAuswahl: MutableState<String?>) {
    // Each change goes into exportAuswahl; wert must come from that state for typing to show.
    PasswortEingabe(wert) { exportAuswahl.value = it }
}

/**
 * Automatische Sicherung: an/aus (ohne Passwort fragt das Einschalten erst nach einem), Ordner,
 * Passwort, Intervall, Aufbewahrung (2 bis 30), letzte Sicherung, Status und „jetzt sichern“:
 * ComposeScreenLambda kind 5 über die drei Zustände als G.h0_2.
 */
@Composable
fun GrenzenAbschnitt(
    handlungen: BackupSettingsCallbacks,
    grenzeText: MutableState<String>,
    grenzBestaetigt: MutableState<Boolean>,
    grenzAenderung: MutableState<String?>,
) {
    // Each state is wrapped once per state object, as in PapierkorbListe, so the lambda keeps the
    // same wrappers.
    @Suppress("UNCHECKED_CAST")
    val text = remember(grenzeText) { G.p0_2(grenzeText as State<Any?>) }
    @Suppress("UNCHECKED_CAST")
    val bestaetigt = remember(grenzBestaetigt) { G.p0_2(grenzBestaetigt as State<Any?>) }
    @Suppress("UNCHECKED_CAST")
    val aenderung = remember(grenzAenderung) { G.p0_2(grenzAenderung as State<Any?>) }
    // The lambda takes the pending change, then the text, then the confirmed flag, which is not
    // the order of this function's parameters.
    ComposeScreenLambda(5, handlungen, aenderung, text, bestaetigt)(G.p_2.of(currentComposer), 0)
}

@Composable
fun GrenzeAbbrechen(grenzAenderung: MutableState<String?>, grenzBestaetigt: MutableState<Boolean>) {
    // Cancelling resets both parts of the limit state together: the pending text to null and the
    // confirmation to false.
    AbbrechenKnopf {
        grenzAenderung.value = null
        grenzBestaetigt.value = false
    }
}

@Composable
fun GrenzeText(wert: String, grenzAenderung: MutableState<String?>) {
    // Writes into grenzAenderung, not grenzeText, so typing changes only the pending value and
    // leaves grenzeText as it is.
    PasswortEingabe(wert) { grenzAenderung.value = it }
}

@Composable
fun LoeschenBestaetigen(handlungen: BackupSettingsCallbacks, manifest: SnapshotManifest, loesch: MutableState<SnapshotManifest?>) {
    // Deletes by the id of the manifest that was passed in and then clears loesch; the id comes
    // from the parameter, not from loesch.
    BestaetigenKnopf(stringResource(2131427661)) {
        handlungen.beiLoeschen(manifest.id)
        loesch.value = null
    }
}

@Composable
fun PasswortFeld(passwort: MutableState<String>) {
    // Reads and writes the same state, so the field stays in step without help from the caller.
    PasswortEingabe(passwort.value) { passwort.value = it }
}

@Composable
fun ImportErgebnisText(ergebnis: String) {
    // Shows the result string as it is, with no label or styling.
    Text(ergebnis)
}
