package app.sync

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.ui.platform.LocalContext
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
 * mismatched kind throws ClassCastException on the first cast. Kinds 2 and 5 are here; the others wait
 * in TrashScreenLambdaParts.kt (out of the build).
 */
class TrashScreenLambda : Function2<Any?, Any?, Unit> {
    val kind: Int
    val primary: Any?
    val secondary: Any?
    val state: Any?

    constructor(primary: Any?, secondary: Any?, state: StateHolder, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.state = state
    }

    constructor(state: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.state = state
        this.primary = primary
        this.secondary = secondary
    }

    override fun invoke(o1: Any?, o2: Any?) {
        val centerVertically = Alignments.CenterVertically
        val modifier = EmptyModifier.INSTANCE
        val empty = Remembered.EMPTY
        val sl = secondary
        val p0 = state
        val p1 = primary
        when (kind) {
            2 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    val columnPolicy = ColumnPolicy.of(Arrangements.ColumnTop, Alignments.Start, composer, 0)
                    val hash = composer.compositeKeyHash
                    // The node is created only while inserting and reused otherwise; measure
                    // policy, locals, hash and modifier are then pushed onto whichever node is
                    // current.
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposeFactory.materialize(composer, modifier)
                    val factory = ComposeNodeFactories.nodeFactory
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
                    // The key hash is written only on insert or when it differs from the
                    // remembered one, avoiding a rewrite on every pass.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        NodeHashes.update(hash, composer, hash, setHash)
                    }
                    val setModifier = ComposeNodeFactories.setModifier
                    NodeUpdater.update(composer, materialized, setModifier)
                    val pD = p1 as PersonalDeletionProposal
                    val i = pD.displayName
                    // A blank display name falls back to the plain name.
                    val text = if (i.isBlank()) pD.name else i
                    Labels.text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                    // Branches on the enum ordinal, so reordering the BlockStatus constants
                    // changes which text or row appears.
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
                            // Every status other than ordinals 2 and 3 shows a checkbox row bound
                            // to the Boolean in state.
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
                            val iV = p0 as StateHolder
                            val checked = iV.value as Boolean
                            composer.startReplaceGroup(-1547688470)
                            val changed = composer.changed(iV)
                            var issueHeader = composer.rememberedValue()
                            if (changed || issueHeader === empty) {
                                issueHeader = BackoffConfig(6, iV)
                                composer.updateRememberedValue(issueHeader)
                            }
                            composer.endGroup(false)
                            PersonalListHeader.render(checked, issueHeader as (Boolean) -> Unit, null, false, null, null, composer, 0, 60)
                            Labels.text(Strings.get(2131427780, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                            // The first endGroup closes the row node opened above, the second the
                            // replace group.
                            composer.endGroup(true)
                            composer.endGroup(false)
                        }
                    }
                    // Closes the column node opened at the start of this branch.
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = o1 as UiComposer
                if (((o2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
                    // Only the first configured locale is used for both the pattern and the month
                    // names.
                    val locales = (composer.consume(LocalContext) as Context).resources.configuration.locales.get(0)
                    // Each trash group gets a heading, a removal line and a row of restore and
                    // delete actions; the casts throw if the list holds anything else.
                    for (next in p1 as ArrayList<*>) {
                        val zeitPapierkorb = next as ZeitPapierkorb
                        val mZ = zeitPapierkorb.month
                        var label: String? = if (mZ != null) {
                            // Month must be ISO year-month text such as "2024-03"; anything else
                            // makes YearMonth.parse throw. The day is fixed to 1 because only year
                            // and month are shown.
                            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locales, "yMMMM"), locales)
                                .format(YearMonth.parse(mZ).atDay(1))
                        } else {
                            null
                        }
                        composer.startReplaceGroup(517368376)
                        if (label == null) {
                            // Groups without a month take the first entry's title; an empty entry
                            // list throws NoSuchElementException here.
                            label = (zeitPapierkorb.entries.first() as Zeiteintrag).title
                            // A blank title is replaced by a fixed resource string so the heading
                            // is never empty.
                            if (label.isBlank()) {
                                label = Strings.get(2131428010, composer)
                            }
                        }
                        composer.endGroup(false)
                        Labels.text(label, null, 0L, 0L, null, FontWeights.EMPHASIS, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x30000, 0, 0x1ffde)
                        // Entries stay in the trash for 30 days after deletion.
                        val removalDate = MagnolieEncoder.formatDateTime(Math.addExact(zeitPapierkorb.deletedAt, 2592000000L), composer)
                        // Math.addExact throws ArithmeticException rather than wrapping if
                        // deletedAt is close to Long.MAX_VALUE.
                        Labels.text(Strings.format(2131427998, arrayOf<Any?>(removalDate), composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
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
                        // Restore and delete are both disabled while the model reports busy, so
                        // neither can start during a running operation.
                        val restoreEnabled = !busy
                        composer.startReplaceGroup(-2033073789)
                        // Restore is rebuilt per model and per trash group, so each row's handler
                        // targets its own group.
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
                        // The delete action depends only on the group; it keeps whichever state
                        // holder p0 was when the action was first built.
                        val changedEntry = composer.changedInstance(zeitPapierkorb)
                        var delete = composer.rememberedValue()
                        if (changedEntry || delete === empty) {
                            delete = AutoComplete(23, zeitPapierkorb, p0 as StateHolder)
                            composer.updateRememberedValue(delete)
                        }
                        composer.endGroup(false)
                        AppHelpers.clickableItem(deleteLabel, null, deleteEnabled, false, delete as () -> Unit, composer, 0, 10)
                        // Closes this group's action row before the next iteration starts a new
                        // heading.
                        composer.endGroup(true)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
