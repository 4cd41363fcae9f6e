/*
 * Renders one of several small composable bodies, chosen by the kind field set at construction.
 * The two invoke arguments are the composer and an integer of change flags. Every branch first
 * decides whether it may skip. It then emits layout nodes through the composer's create-or-reuse
 * calls, and caches its click callbacks in remembered slots keyed on the values they capture. The
 * three stored values are cast separately in each branch, so a caller must pair each kind with
 * matching value types and the matching constructor order.
 */
package app.sync

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.selection.b_2
import androidx.compose.ui.semantics.clearAndSetSemantics
import app.screens.BalanceSurface
import app.ui.ComposableLambdas
import app.screens.ElementContact
import app.ui.ExportSettings
import app.ui.MenuStyles
import app.screens.PaymentUpdate
import app.ui.ThemeLambdaHolderTwo
import app.semantics.SemanticsConfig
import app.semantics.SemanticsIds
import app.sync2.TelefonUiState
import app.widgets.ActionButton
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import java.util.concurrent.atomic.AtomicInteger
import app.hashing.AppHelpers
import app.common.NodeHashes
import app.crypto.codec.MagnolieEncoder
import app.layout.Arrangements
import app.layout.ColumnPolicy
import app.layout.RowPolicy
import app.node.ComposeNodeFactories
import app.text.Strings
import app.runtime.NodeUpdater
import app.runtime.Remembered
import app.runtime.StateHolder
import app.runtime.UiComposer
import app.screens.DataScreenModel
import app.deletion.BlockStatus
import app.text.FontWeights
import app.ui.Alignments
import app.ui.layout.ComposeFactory
import app.ui.EmptyModifier
import app.widgets.Labels
import app.widgets.PersonalListHeader
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.ZeitPapierkorb
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * Draws one of seven composable bodies, chosen by kind; anything other than 0 to 6 falls through
 * to the avatar branch. Each branch casts primary, secondary and state to its own types, so a
 * mismatched kind throws ClassCastException on the first cast. Kind 2 is a personal deletion proposal's
 * row, 5 the time entries' trash, 6 a journal snapshot's delete confirm; nothing builds the others yet.
 */
class TrashScreenLambda : Function2<Any?, Any?, Unit> {
    /**
     * Fixed at construction and read on every invoke, so one instance always draws the same body
     * however often it recomposes.
     */
    val kind: Int
    /**
     * Like secondary and state, this is held untyped and cast only inside invoke, so a wrong type
     * fails when the body is composed, not when the instance is built.
     */
    val primary: Any?
    val secondary: Any?
    val state: Any?

    constructor(primary: Any?, secondary: Any?, state: StateHolder, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.state = state
    }

    /**
     * Takes state first, then primary and secondary. It is chosen only when the first constructor
     * does not apply, that is, when the third argument is not statically a StateHolder. Swapping
     * the order silently feeds the wrong value to each branch's casts.
     */
    constructor(state: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.state = state
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * o1 must be the composer and o2 a Number carrying change flags; both are cast in every
     * branch. The fields are copied into locals once so each branch reads the same snapshot.
     */
    override fun invoke(o1: Any?, o2: Any?) {
        val centerVertically = Alignments.CenterVertically
        val modifier = EmptyModifier.INSTANCE
        // Sentinel returned for a remembered slot that was never written. Each branch compares by
        // identity against it to build a callback on first composition even when no input has
        // changed.
        val empty = Remembered.EMPTY
        val sl = secondary
        val p0 = state
        val p1 = primary
        when (kind) {
            2 -> {
                val composer = o1 as UiComposer
                // Skips only when the low two bits of the flags equal 2 and the composer reports
                // it is skipping. For example, flags 6 give 6 and 3 = 2, so the body is skipped
                // when skipping; flags 1 give 1, so the body is always drawn.
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    // Column arranged from the top and aligned to the start; it wraps the name and
                    // the status content below.
                    val columnPolicy = ColumnPolicy.of(Arrangements.ColumnTop, Alignments.Start, composer, 0)
                    // The key hash and local map are read before startReusableNode, so they
                    // describe this call site rather than the child node.
                    val hash = composer.compositeKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposeFactory.materialize(composer, modifier)
                    val factory = ComposeNodeFactories.nodeFactory
                    // When inserting, a new node is created from the factory; otherwise the
                    // existing node at this position is reused. The updates that follow then set
                    // its measure policy, locals, hash and modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeNodeFactories.setMeasurePolicy
                    NodeUpdater.update(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = ComposeNodeFactories.setLocalMap
                    NodeUpdater.update(composer, localMap, setLocalMap)
                    val setHash = ComposeNodeFactories.setCompositeKeyHash
                    // The hash setter runs only on insert or when the stored hash differs, which
                    // avoids rewriting an unchanged node.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        NodeHashes.update(hash, composer, hash, setHash)
                    }
                    val setModifier = ComposeNodeFactories.setModifier
                    NodeUpdater.update(composer, materialized, setModifier)
                    // displayName is shown unless it is blank or whitespace only, in which case
                    // name is used instead.
                    val pD = p1 as PersonalDeletionProposal
                    val i = pD.displayName
                    val text = if (i.isBlank()) pD.name else i
                    Labels.text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    // Branches on the enum's ordinal, not on named constants, so reordering
                    // BlockStatus constants changes which text or control is shown. Ordinals 2 and
                    // 3 show fixed strings; every other ordinal shows the interactive row.
                    when ((sl as BlockStatus).ordinal) {
                        2 -> {
                            composer.startReplaceGroup(-465751280)
                            Labels.text(Strings.get(2131427774, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                            composer.endGroup(false)
                        }
                        3 -> {
                            composer.startReplaceGroup(-465755118)
                            Labels.text(Strings.get(2131427783, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                            composer.endGroup(false)
                        }
                        else -> {
                            composer.startReplaceGroup(-465748168)
                            val rowPolicy = RowPolicy.of(Arrangements.RowStart, centerVertically, composer, 0x30)
                            val rowHash = composer.compositeKeyHash
                            val rowLocalMap = composer.currentLocalMap()
                            val rowMaterialized = ComposeFactory.materialize(composer, modifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(factory)
                            } else {
                                composer.useNode()
                            }
                            NodeUpdater.update(composer, rowPolicy, setMeasurePolicy)
                            NodeUpdater.update(composer, rowLocalMap, setLocalMap)
                            if (composer.inserting || composer.rememberedValue() != rowHash) {
                                NodeHashes.update(rowHash, composer, rowHash, setHash)
                            }
                            NodeUpdater.update(composer, rowMaterialized, setModifier)
                            // The current checked state is read from the holder's value, which
                            // must be a Boolean.
                            val iV = p0 as StateHolder
                            val checked = iV.value as Boolean
                            composer.startReplaceGroup(-1547688470)
                            // The BackoffConfig built with tag 6 is rebuilt only when the holder
                            // instance changes or on first composition, so the header keeps a
                            // stable callback across recompositions.
                            val changed = composer.changed(iV)
                            var issueHeader = composer.rememberedValue()
                            if (changed || issueHeader === empty) {
                                issueHeader = BackoffConfig(6, iV)
                                composer.updateRememberedValue(issueHeader)
                            }
                            composer.endGroup(false)
                            // The remembered BackoffConfig is cast to a Boolean callback and
                            // passed as the header's change handler.
                            PersonalListHeader.render(checked, issueHeader as (Boolean) -> Unit, null, false, null, null, composer, 0, 60)
                            Labels.text(Strings.get(2131427780, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                            // endGroup(true) closes the row node opened by startReusableNode, and
                            // the following endGroup(false) closes the replace group. Reversing
                            // them would unbalance the composer's group stack.
                            composer.endGroup(true)
                            composer.endGroup(false)
                        }
                    }
                    // Closes the column node; it must come after every child so the name and
                    // status content stay inside the column.
                    composer.endGroup(true)
                } else {
                    // Leaves the previous output in place without re-running the body.
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    // Uses the first locale of the context configuration for all month labels in
                    // this list.
                    val locales = (composer.consume(LocalContext) as Context).resources.configuration.locales.get(0)
                    // The list must be an ArrayList whose elements are each a ZeitPapierkorb; any
                    // other element throws on the cast. An empty list renders nothing.
                    for (next in p1 as ArrayList<*>) {
                        val zeitPapierkorb = next as ZeitPapierkorb
                        val mZ = zeitPapierkorb.month
                        // Month text must parse as an ISO year-month, or YearMonth.parse throws.
                        // It is turned into the first day of that month so the localized "yMMMM"
                        // pattern has a full date to format.
                        var label: String? = if (mZ != null) {
                            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locales, "yMMMM"), locales)
                                .format(YearMonth.parse(mZ).atDay(1))
                        } else {
                            null
                        }
                        composer.startReplaceGroup(517368376)
                        // Without a month, the label falls back to the first entry's title, and
                        // then to a fixed string if that title is blank. first() throws on a bin
                        // with no entries.
                        if (label == null) {
                            label = (zeitPapierkorb.entries.first() as Zeiteintrag).title
                            if (label.isBlank()) {
                                label = Strings.get(2131428010, composer)
                            }
                        }
                        composer.endGroup(false)
                        // Drawn with the emphasis weight, unlike the plain lines below.
                        Labels.text(label, null, 0L, 0L, null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x30000, 0, 0x1ffde)
                        // Entries stay in the trash for 30 days after deletion.
                        val removalDate = MagnolieEncoder.formatDateTime(Math.addExact(zeitPapierkorb.deletedAt, 2592000000L), composer)
                        // The removal moment is deletedAt plus 2,592,000,000 ms (30 × 86,400,000).
                        // addExact throws ArithmeticException instead of wrapping if the sum
                        // overflows a Long.
                        Labels.text(Strings.format(2131427998, arrayOf<Any?>(removalDate), composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                        // Horizontal row with 8 spacing between children, aligned to the top,
                        // holding the restore and delete actions.
                        val rowPolicy = RowPolicy.of(Arrangements.spacedBy(8f), Alignments.Top, composer, 6)
                        val hash = composer.compositeKeyHash
                        val localMap = composer.currentLocalMap()
                        val materialized = ComposeFactory.materialize(composer, modifier)
                        val factory = ComposeNodeFactories.nodeFactory
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        NodeUpdater.update(composer, rowPolicy, ComposeNodeFactories.setMeasurePolicy)
                        NodeUpdater.update(composer, localMap, ComposeNodeFactories.setLocalMap)
                        val setHash = ComposeNodeFactories.setCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            NodeHashes.update(hash, composer, hash, setHash)
                        }
                        NodeUpdater.update(composer, materialized, ComposeNodeFactories.setModifier)
                        val restoreLabel = Strings.get(2131427645, composer)
                        val screenModel = sl as DataScreenModel
                        val busy = screenModel.busy
                        // Both actions are disabled while the screen model reports busy, so no
                        // second request can start during one in progress.
                        val restoreEnabled = !busy
                        composer.startReplaceGroup(-2033073789)
                        // The restore callback (AutoComplete tag 22) is keyed on the model and
                        // this entry, so each bin in the loop gets a callback bound to its own
                        // entry.
                        val changed = composer.changed(screenModel) or composer.changedInstance(zeitPapierkorb)
                        var restore = composer.rememberedValue()
                        if (changed || restore === empty) {
                            restore = AutoComplete(22, screenModel, zeitPapierkorb)
                            composer.updateRememberedValue(restore)
                        }
                        composer.endGroup(false)
                        AppHelpers.clickableItem(restoreLabel, null, restoreEnabled, false, restore as () -> Unit, composer, 0, 10)
                        val deleteLabel = Strings.get(2131427749, composer)
                        val deleteEnabled = !busy
                        composer.startReplaceGroup(-2033067038)
                        // The delete callback (AutoComplete tag 23) is keyed only on the entry
                        // instance; the state holder it captures is not part of the key.
                        val changedEntry = composer.changedInstance(zeitPapierkorb)
                        var delete = composer.rememberedValue()
                        if (changedEntry || delete === empty) {
                            delete = AutoComplete(23, zeitPapierkorb, p0 as StateHolder)
                            composer.updateRememberedValue(delete)
                        }
                        composer.endGroup(false)
                        AppHelpers.clickableItem(deleteLabel, null, deleteEnabled, false, delete as () -> Unit, composer, 0, 10)
                        // Closes this entry's row node before the loop moves to the next bin.
                        composer.endGroup(true)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    // Option codes depend on the extended flag of the Bestand held in the
                    // secondary holder. Code 6 appears only when the flag is set, and is placed
                    // before 5.
                    val iE: List<Int> = if (((sl as StateHolder).value as Bestand).options.extended) {
                        listOf(0, 1, 6, 5)
                    } else {
                        listOf(0, 1, 5)
                    }
                    composer.startReplaceGroup(-1736889819)
                    val labels = ArrayList<String>(iE.size)
                    // Maps each code to a string resource; code 5, and anything not 0, 1 or 6,
                    // uses the fallback resource.
                    for (zeitRaum in iE) {
                        labels.add(
                            Strings.get(
                                when (zeitRaum) {
                                    0 -> 2131427541
                                    1 -> 2131427537
                                    6 -> 2131428010
                                    else -> 2131427976
                                },
                                composer
                            )
                        )
                    }
                    composer.endGroup(false)
                    val iV = p1 as StateHolder
                    // A stored value not in the list selects the last option. For example, with
                    // the flag off the list is [0, 1, 5]; a stored 6 gives indexOf −1, so the
                    // index becomes lastIndex 2, and the option for code 5 is shown selected.
                    val idx = iE.indexOf((iV.value as Number).toInt()).let { index -> if (index < 0) null else index }
                        ?: iE.lastIndex
                    composer.startReplaceGroup(-1736878277)
                    val iH = p0 as StateHolder
                    // The picker callback (PickerBase tag 2) is rebuilt when either holder or the
                    // option list instance changes, so it always indexes the list the labels came
                    // from.
                    val changed = composer.changed(iH) or composer.changed(iV) or composer.changedInstance(iE)
                    var function = composer.rememberedValue()
                    if (changed || function === empty) {
                        function = PickerBase(iE, iH, iV, 2)
                        composer.updateRememberedValue(function)
                    }
                    composer.endGroup(false)
                    // Labels and codes are passed together; both derive from iE, so an index in
                    // the labels lines up with the same index in the codes.
                    AppHelpers.selector(labels, idx, function as (Int) -> Unit, null, iE, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    composer.startReplaceGroup(-696696647)
                    val exportSettings = p1 as ExportSettings
                    // The click callback (CallWrapper tag 10) is rebuilt when the settings, the UI
                    // state instance or the holder changes.
                    val changedSettings = composer.changed(exportSettings)
                    val uiState = sl as TelefonUiState
                    val changed = changedSettings or composer.changedInstance(uiState)
                    val iH = p0 as StateHolder
                    val update = changed or composer.changed(iH)
                    var btnClick = composer.rememberedValue()
                    if (update || btnClick === empty) {
                        btnClick = CallWrapper(exportSettings, uiState, iH, 10)
                        composer.updateRememberedValue(btnClick)
                    }
                    composer.endGroup(false)
                    ActionButton.render(btnClick as () -> Unit, null, false, null, null, null, null, null, null, ThemeLambdaHolderTwo.buttonContent, composer, 0x30000000, 0x1fe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    // Same pattern as kind 1, with CallWrapper tag 14 keyed on both functions and
                    // the context instance.
                    composer.startReplaceGroup(-2026825138)
                    val update = p0 as () -> Unit
                    val changedUpdate = composer.changed(update)
                    val context = p1 as Context
                    val changed = changedUpdate or composer.changedInstance(context)
                    val updateChange = sl as () -> Unit
                    val refresh = changed or composer.changed(updateChange)
                    var btnClick = composer.rememberedValue()
                    if (refresh || btnClick === empty) {
                        btnClick = CallWrapper(update, context, updateChange, 14)
                        composer.updateRememberedValue(btnClick)
                    }
                    composer.endGroup(false)
                    ActionButton.render(btnClick as () -> Unit, null, false, null, null, null, null, null, null, MenuStyles.buttonContent, composer, 0x30000000, 0x1fe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    val mEC: FillElement = c_2.a
                    val pU = p1 as PaymentUpdate
                    val enabled = pU.enabled
                    // Semantics role object built with code 1 and passed to the row modifier
                    // together with the enabled flag.
                    val role = SemanticsConfig(1)
                    composer.startReplaceGroup(-1228591521)
                    val onToggle = sl as (Boolean) -> Unit
                    // The toggle callback (ToggleAction tag 23) is keyed on both the callback and
                    // the PaymentUpdate, so toggling always refers to the current update.
                    val changed = composer.changed(onToggle) or composer.changed(pU)
                    var toggle = composer.rememberedValue()
                    if (changed || toggle === empty) {
                        toggle = ToggleAction(23, onToggle, pU)
                        composer.updateRememberedValue(toggle)
                    }
                    composer.endGroup(false)
                    val toggleModifier = b_2.c(mEC, enabled, role, toggle as (Boolean) -> Unit)
                    // Row with 8 spacing, centered vertically. Its modifier is the one built from
                    // the toggle, not the empty modifier used elsewhere.
                    val rowPolicy = RowPolicy.of(Arrangements.spacedBy(8f), centerVertically, composer, 0x36)
                    val hash = composer.compositeKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposeFactory.materialize(composer, toggleModifier)
                    val factory = ComposeNodeFactories.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.update(composer, rowPolicy, ComposeNodeFactories.setMeasurePolicy)
                    NodeUpdater.update(composer, localMap, ComposeNodeFactories.setLocalMap)
                    val setHash = ComposeNodeFactories.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        NodeHashes.update(hash, composer, hash, setHash)
                    }
                    NodeUpdater.update(composer, materialized, ComposeNodeFactories.setModifier)
                    // Shows pU.enabled, and null is passed where kind 2 passes its change
                    // callback. The only toggle callback here is the one given to the row's
                    // modifier.
                    PersonalListHeader.render(pU.enabled, null, null, false, null, null, composer, 0x30, 60)
                    Labels.text(Strings.get(2131427948, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    composer.endGroup(true)
                    // Start line text: a resource string, then ": ", then the start value
                    // formatted by AppHelpers.
                    val text = Strings.get(2131427954, composer) + ": " + AppHelpers.format(pU.start, composer)
                    composer.startReplaceGroup(-1228579349)
                    var pIO = composer.rememberedValue()
                    val mutableState = p0 as StateHolder
                    // Built only on first composition and never rebuilt, since no input is
                    // checked; later compositions reuse the BalanceSurface tag 11 captured from
                    // the first holder.
                    if (pIO === empty) {
                        pIO = BalanceSurface(11, mutableState)
                        composer.updateRememberedValue(pIO)
                    }
                    composer.endGroup(false)
                    AppHelpers.clickableItem(text, mEC, false, false, pIO as () -> Unit, composer, 0x6030, 0xc)
                    // End line mirrors the start line, with its own slot and BalanceSurface tag 12
                    // on the same holder.
                    val text16 = Strings.get(2131427955, composer) + ": " + AppHelpers.format(pU.end, composer)
                    composer.startReplaceGroup(-1228574868)
                    var endAction = composer.rememberedValue()
                    if (endAction === empty) {
                        endAction = BalanceSurface(12, mutableState)
                        composer.updateRememberedValue(endAction)
                    }
                    composer.endGroup(false)
                    // false is passed in the position where the trash rows pass their enabled
                    // flag.
                    AppHelpers.clickableItem(text16, mEC, false, false, endAction as () -> Unit, composer, 0x6030, 0xc)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    composer.startReplaceGroup(517738817)
                    val screenModel = p1 as DataScreenModel
                    val changedModel = composer.changed(screenModel)
                    val snapshotManifest = sl as SnapshotManifest
                    // The callback (CallWrapper tag 15) is keyed on the screen model and the
                    // manifest; the holder it captures is not part of the key.
                    val changed = changedModel or composer.changed(snapshotManifest)
                    var exportAction = composer.rememberedValue()
                    if (changed || exportAction === empty) {
                        exportAction = CallWrapper(screenModel, snapshotManifest, p0 as StateHolder, 15)
                        composer.updateRememberedValue(exportAction)
                    }
                    composer.endGroup(false)
                    ActionButton.render(exportAction as () -> Unit, null, false, null, null, null, null, null, null, ComposableLambdas.buttonContent, composer, 0x30000000, 0x1fe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    // Avatar diameter passed to AppHelpers.avatar.
                    val size = 34f
                    composer.startReplaceGroup(-1597548098)
                    val originalCallback = p1 as String
                    val changedCallback = composer.changed(originalCallback)
                    val dialTitle = p0 as String
                    val changed = changedCallback or composer.changed(dialTitle)
                    val triggerCallback = sl as String
                    val update = changed or composer.changed(triggerCallback)
                    var semantics = composer.rememberedValue()
                    // The semantics block (ElementContact tag 2) is rebuilt when any of the three
                    // strings changes; dialTitle is also the text given to the avatar.
                    if (update || semantics === empty) {
                        semantics = ElementContact(originalCallback, dialTitle, triggerCallback, 2)
                        composer.updateRememberedValue(semantics)
                    }
                    composer.endGroup(false)
                    val idCounter: AtomicInteger = SemanticsIds.counter
                    // clearAndSetSemantics drops the avatar's own child semantics and exposes only
                    // what the remembered block sets.
                    AppHelpers.avatar(dialTitle, size, 0L, androidx.compose.ui.Modifier.clearAndSetSemantics(semantics as (Any?) -> Unit), composer, 0x30, 0x4)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
