package app.hashing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.ui.LocationVerdict
import app.ui.TimeEntryContent
import app.ui.WischAnzeige
import app.ui.EntryEditorDialog
import app.ui.ButtonComposable
import app.ui.ColumnContentComposable
import app.ui.FilledButtonContent
import app.ui.InputFieldContent
import app.ui.IntComposable
import app.ui.LabeledField
import app.ui.OutlinedButtonContent
import app.ui.restarted
import androidx.compose.runtime.NonRestartableComposable
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import components.InfoRow
import io.gitlab.sylanor.magnolienotes.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import app.deletion.DeletionResolver
import app.deletion.TrashManager
import app.ui.ExportSettings
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PendingPersonalDecision
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.semantics.Role
import app.sync.StateUpdateLambda
import app.ui.ConstantProvider
import app.sync2.DeletionDecision
import java.util.UUID

/**
 * Zusammengelegter Halter kleiner Bausteine der Oberfläche (Schaltflächen, Abschnitte, Abstände).
 * Die @Composable-Glieder haben die übersetzte Form (..., composer, changed, default), die die
 * Java-Aufrufer benutzen; die übrigen Glieder nehmen diese Form aus Kotlin-Code außerhalb einer
 * Composable entgegen und reichen sie über [AppHelpersLowered] an sie weiter.
 * Inhaltsblöcke des Projekts gehen durch O.Lambdas.adapt, damit sie ihren Composer als G.p_2 sehen.
 */
object AppHelpers {
    /**
     * Die Zeiterfassung an oder aus (ContentDispatchAction 1): ihr Schalter reicht [content] StateUpdateLambda 0 und nichts
     * zurückzulesen; solange [enabled] (beschäftigt) gilt, ist er gesperrt.
     */
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun TimeTrackingScreen(stand: ZeiterfassungStand, enabled: Boolean, content: Function2<*, *, *>) = Row(
        Modifier.fillMaxWidth().toggleable(stand.aktiviert, enabled = !enabled, role = Role.Switch) { (content as (Any?, Any?) -> Unit)(StateUpdateLambda(0, it), ConstantProvider(1)) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.zeiterfassung_aktiv), Modifier.weight(1f))
        Switch(stand.aktiviert, null, enabled = !enabled)
    }

    /** Eine neue Kennung (PeerActionLambda Art 3), wie Ablage.kennung; [hinweis] ist der Text der übersetzten Prüfung. */
    @JvmStatic
    fun newId(@Suppress("UNUSED_PARAMETER") hinweis: String): String = io.gitlab.sylanor.magnolienotes.daten.Ablage.kennung()

    /** Eine Schaltfläche mit Beschriftung: gefüllt, wenn [primary], sonst umrandet. */
    @JvmStatic
    @JvmName("toggleChipKt")
    @Composable
    @NonRestartableComposable
    fun ToggleChip(
        label: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        primary: Boolean = false,
        onClick: () -> Any?,
    ) = ToggleChip(label, modifier, enabled, primary, onClick, currentComposer, 0, 0)

    /**
     * Die Schaltfläche in übersetzter Form (LabeledField ist ihr Neustart): die Bits 1, 2 und 3 von [default] geben
     * modifier, enabled und primary ihren Vorgabewert; die umrandete Beschriftung nach ihrem Zustand (OutlinedButtonContent).
     */
    @JvmStatic
    fun ToggleChip(label: String, modifier: Modifier?, enabled: Boolean, primary: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        restarted(-1416353870, composer, LabeledField(label, modifier, enabled, primary, onClick, changed, default)) {
            val an = enabled || default and 4 != 0
            if (primary && default and 8 == 0) {
                Button(onClick = { onClick() }, modifier = vorgabe(modifier, default), enabled = an) { Text(label, color = LocalContentColor.current) }
            } else {
                OutlinedButton(onClick = { onClick() }, modifier = vorgabe(modifier, default), enabled = an) { OutlinedButtonContent(an, false, label) }
            }
        }

    /** Die Hauptschaltfläche eines Bildschirms. */
    @JvmStatic
    @JvmName("labeledButtonKt")
    @Composable
    @NonRestartableComposable
    fun LabeledButton(label: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
        LabeledButton(label, modifier, enabled, onClick, currentComposer, 0, 0)

    /** Die Hauptschaltfläche in übersetzter Form (ButtonComposable ist ihr Neustart; Bits 1 und 2 von [default]: modifier, enabled). */
    @JvmStatic
    fun LabeledButton(label: String, modifier: Modifier?, enabled: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        restarted(1468209526, composer, ButtonComposable(label, modifier, enabled, onClick, changed, default)) {
            ToggleChip(label, vorgabe(modifier, default), enabled || default and 4 != 0, true, onClick)
        }

    /** [modifier], außer Bit 1 von [default] verlangt den Vorgabewert. */
    private fun vorgabe(modifier: Modifier?, default: Int): Modifier = modifier.takeIf { default and 2 == 0 } ?: Modifier

    /**
     * Übernimmt das bearbeitete Pausenfenster (BulkMoveAction): aus den Fenstern [fenster] (Beginn und
     * Ende hintereinander) wird das an der Stelle [stelle] durch [beginn] bis [ende] ersetzt, an ihrem
     * Ende angefügt, wenn die Stelle hinter dem letzten liegt, oder mit [entfernen] gestrichen; die
     * neue Liste geht mit der Stelle an [uebernehmen].
     */
    @JvmStatic
    fun commitPauseWindows(stelle: G.h0_2, fenster: G.h0_2, beginn: G.h0_2, ende: G.h0_2, uebernehmen: Function2<Any?, Any?, Any?>, entfernen: Boolean) {
        val position = stelle.value as Int
        @Suppress("UNCHECKED_CAST")
        val paare = (fenster.value as List<Int>).chunked(2).toMutableList()
        when {
            entfernen -> paare.removeAt(position)
            position < paare.size -> paare[position] = listOf(beginn.value as Int, ende.value as Int)
            else -> paare += listOf(beginn.value as Int, ende.value as Int)
        }
        uebernehmen(position, paare.flatten())
    }

    /**
     * Wählt das Pausenfenster an der Stelle [stelle] zum Bearbeiten (EntryStatusUpdate 1, wie
     * PauseWindowsList es tut): die Stelle, alle Fenster als Beginn und Ende hintereinander, sein
     * Beginn und sein Ende.
     */
    @JvmStatic
    fun initPauseState(stelle: Int, stelleState: G.h0_2, fenster: G.h0_2, beginn: G.h0_2, ende: G.h0_2, stand: io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand) {
        stelleState.value = stelle
        fenster.value = stand.pausenfenster.flatMap { listOf(it.start, it.end) }
        beginn.value = stand.pausenfenster[stelle].start
        ende.value = stand.pausenfenster[stelle].end
    }

    /** Ein Auswahlchip, hervorgehoben, solange [selected] gilt; seine Beschriftung danach (FilledButtonContent). */
    @JvmStatic
    @Composable
    fun ChipButton(label: String, modifier: Modifier = Modifier, selected: Boolean, onClick: () -> Unit) =
        FilterChip(selected = selected, onClick = onClick, label = { Row { FilledButtonContent(selected, label) } }, modifier = modifier)

    /** Senkrechter Abstand von [height] dp (IntComposable ist sein Neustart). */
    @JvmStatic
    fun VerticalSpacer(height: Int, composer: Composer, changed: Int) =
        restarted(-1981226542, composer, IntComposable(height, changed)) { Spacer(Modifier.height(height.dp)) }

    /**
     * Ein Abschnitt: Überschrift und darunter der Inhalt, falls es einen gibt (ColumnContentComposable ist sein Neustart;
     * Bits 1 und 2 von [default]: modifier, content).
     */
    @JvmStatic
    fun TitledSection(title: String, modifier: Modifier?, content: Function2<*, *, *>?, composer: Composer, changed: Int, default: Int) =
        restarted(-746433427, composer, ColumnContentComposable(title, modifier, content, changed, default)) {
            Column(vorgabe(modifier, default).fillMaxWidth().padding(vertical = 8.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                content?.takeIf { default and 4 == 0 }?.let { neu(it) }
            }
        }

    /** Ein ganzer Bildschirm mit Titel über dem Inhalt. */
    @JvmStatic
    @Composable
    fun titledScreen(title: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
        Column(modifier.fillMaxWidth().padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            adapted(content)()
        }

    /**
     * Ein Abschnitt mit Überschrift, einem Hinweis darunter, einem Element neben der Überschrift
     * ([action]) und dem Inhalt (InputFieldContent ist sein Neustart, der Inhalt als O.o_2; Bits 1, 2 und 3
     * von [default]: modifier, hint, action).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ComposeSection(title: String, modifier: Modifier?, hint: String?, action: Function2<*, *, *>?, content: Any, composer: Composer, changed: Int, default: Int) =
        restarted(1210669327, composer, InputFieldContent(title, modifier, hint, action, content as? O.o_2 ?: O.o_2(true, 1210669327, content), changed, default)) {
            Column(vorgabe(modifier, default).fillMaxWidth().padding(vertical = 8.dp)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                if (hint != null && default and 4 == 0) Text(hint, style = MaterialTheme.typography.bodySmall)
                action?.takeIf { default and 8 == 0 }?.let { neu(it) }
                neu(content)
            }
        }

    /** Ein Eingabefeld mit Beschriftung, einzeilig, außer [singleLine] ist false. */
    @JvmStatic
    @Composable
    fun TextInputField(
        value: String,
        label: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        password: Boolean = false,
        singleLine: Boolean = true,
    ) = OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        singleLine = singleLine,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
    )

    /** Ein Eingabefeld mit Beschriftung, das [readOnly] nur zeigt; mehrzeilig ohne [singleLine]. */
    @JvmStatic
    @Composable
    fun EditableTextField(value: String, label: String, onValueChange: (String) -> Any?, readOnly: Boolean = false, singleLine: Boolean = true) =
        OutlinedTextField(value, { onValueChange(it) }, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) }, singleLine = singleLine)

    // Aus Kotlin-Code in übersetzter Form gerufen: dieselbe Schaltfläche unter den Namen der Aufrufer.

    @JvmStatic
    fun menuEntry(label: String, modifier: Modifier?, enabled: Boolean, primary: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        ToggleChip(label, modifier, enabled, primary, onClick, composer, changed, default)

    @JvmStatic
    fun actionButton(label: String, modifier: Modifier?, enabled: Boolean, primary: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        ToggleChip(label, modifier, enabled, primary, onClick, composer, changed, default)

    @JvmStatic
    fun clickableItem(label: String, modifier: Modifier?, enabled: Boolean, primary: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        ToggleChip(label, modifier, enabled, primary, onClick, composer, changed, default)

    @JvmStatic
    fun primaryEntry(label: String, modifier: Modifier?, enabled: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        LabeledButton(label, modifier, enabled, onClick, composer, changed, default)

    @JvmStatic
    fun chipButton(label: String, modifier: Modifier?, selected: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, default: Int) =
        AppHelpersLowered.chipButton(label, modifier, selected, onClick, composer, changed, default)

    @JvmStatic
    fun composeSection(title: String, modifier: Modifier?, hint: String?, action: Any?, content: Any, composer: Composer, changed: Int, default: Int) =
        ComposeSection(title, modifier, hint, action as Function2<*, *, *>?, content, composer, changed, default)

    @JvmStatic
    fun selector(labels: ArrayList<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier?, values: List<*>, composer: Composer, changed: Int) =
        AppHelpersLowered.pageChooser(labels, selected, onSelect, modifier, values, composer, changed)

    @JvmStatic
    fun avatar(text: String, size: Float, color: Long, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
        AppHelpersLowered.categoryIcon(text, size, color, modifier, composer, changed, default)

    /** Eine Uhrzeit in Minuten des Tages als H:mm (TrashScreenLambda Art 4). */
    @JvmStatic
    fun format(minuten: Int, @Suppress("UNUSED_PARAMETER") composer: Composer): String = "%d:%02d".format(minuten / 60, minuten % 60)

    /** Die Anfangszeit in Minuten des Tages, wie sie der Zustand hält (z. B. 510 für 8:30). */
    @JvmStatic
    fun readStartTime(state: G.h0_2): Int = (state.value as Number).toInt()

    /** Die Endzeit in Minuten des Tages, wie sie der Zustand hält. */
    @JvmStatic
    fun readEndTime(state: G.h0_2): Int = (state.value as Number).toInt()

    @Suppress("UNCHECKED_CAST")
    private fun adapted(block: @Composable () -> Unit): @Composable () -> Unit =
        O.Lambdas.adapt(block) as @Composable () -> Unit

    /**
     * Composes a section's content anew (the force bit), as a skipped section's own restart did: called as unchanged, a real
     * composable lambda (O.t_2) whose block was replaced would skip the new block.
     */
    @Composable
    @Suppress("UNCHECKED_CAST")
    private fun neu(inhalt: Any) = (O.Lambdas.adapt(inhalt) as (Composer, Int) -> Unit)(currentComposer, 1)

    /**
     * Die Entscheidung [decision] über Löschvorschläge des persönlichen Abgleichs (ProposalAction, ArchiveAction):
     * "delete" legt jedes vorgeschlagene Objekt in den Papierkorb (TrashManager) und markiert sein Abgleichsobjekt
     * als gelöscht, "restore" behält es und reiht seinen Schlüssel in restorationRequests ein; die entschiedenen
     * Vorschläge verlassen die offenen. Der neue Stand geht in [state] und an [callbacks].onConfirm, der ihn ablegt.
     */
    @JvmStatic
    fun applyProposals(bestand: Bestand, resolver: DeletionResolver, state: G.h0_2, callbacks: ExportSettings, decision: String, proposals: List<*>, reason: String = decision) {
        require(decision in setOf("delete", "restore"))
        val nun = System.currentTimeMillis()
        var neu = bestand
        for (p in proposals.map { it as PersonalDeletionProposal }) {
            val key = p.entityKey
            val sync = neu.personalSync
            neu = if (decision == "restore") {
                neu.copy(personalSync = sync.copy(restorationRequests = (sync.restorationRequests + key).distinct()))
            } else {
                val ohne = when (p.kind) {
                    "note" -> TrashManager.trashNote(neu, p.id, nun)
                    "task" -> TrashManager.trashTask(neu, p.id, nun)
                    "notebook" -> TrashManager.trashNotebook(neu, p.id, nun) ?: neu
                    else -> TrashManager.trashAttachment(neu, p.parentId, p.id, nun)
                }
                val entity = sync.entities[key]
                if (entity == null) ohne else ohne.copy(personalSync = sync.copy(entities = sync.entities + (key to entity.copy(state = "deleted"))))
            }
        }
        // The decision goes to the partner as one per run (SyncService.replayDecision), with each proposal's clock.
        val entscheidungen = proposals.map { it as PersonalDeletionProposal }.groupBy { it.runId }.map { (runId, liste) ->
            PendingPersonalDecision(UUID.randomUUID().toString(), runId, reason,
                liste.map { DeletionDecision(it.proposalId, reason, ArrayList(it.clock.map { c -> "${c.actorId}:${c.counter}" })) })
        }
        neu = neu.copy(pending = neu.pending.copy(deletionProposals = neu.pending.deletionProposals.filter { it !in proposals }, decisions = neu.pending.decisions + entscheidungen))
        state.value = neu
        callbacks.onConfirm(neu)
    }

    /**
     * Das Wischen der Notiz- und Aufgabenlisten (Einstellungen): an oder aus und je Richtung die Aktion, gewählt in
     * einem Menü (TimeEntryContent kind 1); die Wahl geht an [onChange]. ComposableWrapper ist sein Neustart.
     */
    @JvmStatic
    @Composable
    fun swipeSettingsEditor(anzeige: WischAnzeige, onChange: (Any?) -> Unit) = Column(Modifier.padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.wischen), Modifier.weight(1f))
            Switch(checked = anzeige.aktiv, onCheckedChange = { onChange(anzeige.copy(aktiv = it)) })
        }
        for ((links, text) in listOf(true to R.string.wischen_nach_rechts, false to R.string.wischen_nach_links)) {
            // Das Menü der Richtung ist offen, solange sein Zustand nicht null ist.
            val menue = remember { G.d_2.z(null) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(text), Modifier.weight(1f))
                Box {
                    TextButton(onClick = { menue.value = links }) {
                        Text(swipeSettingLabel(if (links) anzeige.links else anzeige.rechts, currentComposer))
                    }
                    DropdownMenu(expanded = menue.value != null, onDismissRequest = { menue.value = null }) {
                        TimeEntryContent(onChange, links, anzeige, menue)(currentComposer, 0)
                    }
                }
            }
        }
    }

    /** Die Bezeichnung einer Wischaktion. */
    @JvmStatic
    fun swipeSettingLabel(aktion: LocationVerdict, composer: Composer): String = t0.d_2.e(
        when (aktion) {
            LocationVerdict.KEINE -> R.string.wischen_keine
            LocationVerdict.ABGLEICHEN -> R.string.wischen_abgleichen
            LocationVerdict.LOESCHEN -> R.string.wischen_loeschen
        },
        composer,
    )

    /** Eine Zeile aus Bezeichnung und Wert (components.InfoRow). */
    @JvmStatic
    @Composable
    fun LabelValueRow(label: String, value: String, modifier: Modifier) = InfoRow(label, value, modifier)

    /** Fragt, ob [name] gelöscht werden soll: Löschen ruft [onConfirm], Abbrechen und Schließen [onDismiss]. */
    @JvmStatic
    @Composable
    fun ConfirmDeleteDialog(name: String, onConfirm: () -> Unit, onDismiss: () -> Unit) = AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(2131427661)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(2131427328)) } },
        text = { Text(name) },
    )

    /**
     * Die Anfangsbuchstaben von [display] im Kreis neben [text]; ein Tipp ruft [onClick]. ContentInvoker
     * Art 0 ist sein Neustart; kein Bildschirm zeigt es bisher, was es zeigt, ist aus seinen Argumenten geraten.
     */
    @JvmStatic
    @Composable
    fun InitialsBadge(display: String, modifier: Modifier, text: String, onClick: () -> Unit) =
        Row(modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
            CategoryIcon(display, 34f, 0L, Modifier)
            Text(text, Modifier.padding(start = 8.dp))
        }

    /**
     * Ein Kreis der Größe [size] (dp) in der Farbe [color] (0: die des Themas) mit den Anfangsbuchstaben von
     * [text] (TrashScreenLambdas Avatar; TextFieldComposable ist sein Neustart).
     */
    @JvmStatic
    @Composable
    fun CategoryIcon(text: String, size: Float, color: Long = 0L, modifier: Modifier = Modifier) = Box(
        modifier.size(size.dp).background(if (color == 0L) MaterialTheme.colorScheme.primaryContainer else Color(color.toULong()), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() })
    }

    /**
     * Ein Farbfeld in der Compose-Farbe [value] (LongValueComposable ist sein Neustart; kein Bildschirm zeigt es
     * bisher, und keine Datei sagt, was [kind] wählt).
     */
    @JvmStatic
    @Composable
    fun ColorSwatch(@Suppress("UNUSED_PARAMETER") kind: Int, value: Long) = Box(Modifier.size(24.dp).background(Color(value.toULong()), CircleShape))

    /**
     * Die Wahl unter [labels] (TrashScreenLambda Art 0: die Fristen): die an [selected] ist markiert, ein Tipp
     * gibt ihre Stelle an [onSelect]; [values] sind die Werte hinter den Bezeichnungen. ListSortComposable ist sein Neustart.
     */
    @JvmStatic
    @Composable
    fun PageChooser(labels: ArrayList<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier?, values: List<*>) =
        Row(modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            labels.forEachIndexed { stelle, label -> FilterChip(selected = stelle == selected, onClick = { onSelect(stelle) }, label = { Text(label) }) }
        }

    /** Ob [neu] (die Anhänge des Entwurfs nach der Änderung statt [bisher]) neben allen Notizanhängen noch in [frei] Bytes passt. */
    @JvmStatic
    fun calculateStorageLimits(alle: List<Anhang>, bisher: List<Anhang>, neu: List<Anhang>, frei: Long): Speicherbedarf {
        val bedarf = alle.sumOf { it.dataUrl.length.toLong() } + neu.sumOf { it.dataUrl.length.toLong() } - bisher.sumOf { it.dataUrl.length.toLong() }
        return Speicherbedarf(bedarf <= frei, bedarf)
    }
}

/** Der Platz, den die Anhänge nach einer Änderung brauchen, und ob er reicht. */
data class Speicherbedarf(val allowed: Boolean, val bytes: Long)
