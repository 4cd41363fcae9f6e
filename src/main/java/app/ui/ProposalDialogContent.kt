/*
 * Builds the content of a proposal dialog in one of two layouts, picked by kind when an instance
 * is made through one of the two secondary constructors. Each secondary constructor packs its
 * arguments into the same generic fields in its own order, and invoke casts them back in the
 * branch for that kind. Both layouts share the four MutableState flags and feed them to the click
 * handlers they build, so a value a handler stores shows on the next recomposition. Each handler
 * is kept in the composer's remembered slots and is rebuilt only when one of the inputs it is
 * compared against changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.actions.LambdaFactory
import app.deletion.BlockStatus
import app.deletion.DeletionResolver
import app.hashing.AppHelpers
import app.hashing.ComposeHelper
import app.sync.DispatchLambda
import app.sync.TaskActionLambda
import app.sync.WifiDebugLog
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal

/**
 * One composable body serving two layouts, chosen by kind. Kind 0 comes from the constructor
 * taking a DeletionResolver and kind 1 from the one taking the ClickListeners. The generic fields
 * hold different values per kind, so their names do not describe their contents, and each branch
 * casts them back.
 */
class ProposalDialogContent private constructor(
    @JvmField val kind: Int,
    @JvmField val blockedFlag: MutableState<*>,
    @JvmField val expandedFlag: MutableState<*>,
    @JvmField val editFlag: MutableState<*>,
    @JvmField val countFlag: MutableState<*>,
    @JvmField val status: Any?,
    @JvmField val proposal: Any?,
    @JvmField val inputData: Any?,
    @JvmField val callback: Any?,
    @JvmField val onCancel: Any?,
) :
    Function2<Composer, Int, Unit> {

    /**
     * Field mapping for kind 0: status takes blockStatus, proposal takes deletionProposal,
     * inputData takes the resolver, callback takes the stock and onCancel takes the callbacks. The
     * kind 0 branch casts them back in exactly this mapping, so reordering the arguments here
     * makes those casts throw at runtime.
     */
    constructor(
        blockedFlag: MutableState<*>,
        expandedFlag: MutableState<*>,
        editFlag: MutableState<*>,
        countFlag: MutableState<*>,
        resolver: DeletionResolver,
        blockStatus: BlockStatus,
        callbacks: ActionCallbacks,
        stock: Bestand,
        deletionProposal: PersonalDeletionProposal,
    ) : this(0, blockedFlag, expandedFlag, editFlag, countFlag, blockStatus, deletionProposal, resolver, stock, callbacks)

    /**
     * Field mapping for kind 1: status takes the holder, proposal takes onSelect, inputData takes
     * debugLog, callback takes onRefresh and onCancel takes onClose. The kind 1 layout is the else
     * branch of the when, so any kind other than 0 is read with these casts.
     */
    constructor(
        holder: ClickListeners,
        onSelect: Function1<Any?, Unit>,
        debugLog: WifiDebugLog,
        onRefresh: Function0<Unit>,
        onClose: Function0<Unit>,
        blockedFlag: MutableState<*>,
        expandedFlag: MutableState<*>,
        editFlag: MutableState<*>,
        countFlag: MutableState<*>,
    ) : this(1, blockedFlag, expandedFlag, editFlag, countFlag, holder, onSelect, debugLog, onRefresh, onClose)

    /**
     * The body runs unless the low two bits of changed equal 2 while the composer reports it may
     * skip. For example, changed 2 while skipping jumps to the group end, and changed 0, 1 or 3
     * always runs the body.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Action button, not shown while the proposal is blocked
            0 -> if ((changed and 3) != 2 || !composer.skipping) {
                val statusV = status as BlockStatus
                // The whole kind 0 layout sits inside this check, so a BLOCKED status emits
                // nothing and any other BlockStatus value shows it.
                if (statusV != BlockStatus.BLOCKED) {
                    composer.startReplaceGroup(-696822586)
                    // The inputs are joined with or rather than ||, so every changed and
                    // changedInstance call runs on each pass and the slots they compare against
                    // are visited in the same order each time.
                    val g = composer.changed(statusV) or composer.changed(blockedFlag)
                    val e = proposal as PersonalDeletionProposal
                    val g1 = g or composer.changedInstance(e) or composer.changed(expandedFlag)
                    val g2 = inputData as DeletionResolver
                    val g3 = g1 or composer.changedInstance(g2) or composer.changedInstance(callback as Bestand) or composer.changed(editFlag)
                    val i5 = onCancel as ActionCallbacks
                    val g4 = g3 or composer.changed(i5) or composer.changed(countFlag)
                    var o = composer.rememberedValue()
                    // A new ProposalAction is built when any of the nine compared inputs differs
                    // from the last composition, or when the slot is still Composer.Empty on first
                    // composition. Otherwise the remembered instance is reused, so the values it
                    // captured match the current inputs.
                    if (g4 || o === Composer.Empty) {
                        o = ProposalAction(
                            blockedFlag as G.h0_2,
                            expandedFlag as G.h0_2,
                            editFlag as G.h0_2,
                            countFlag as G.h0_2,
                            g2,
                            statusV,
                            i5,
                            callback as Bestand,
                            e
                        )
                        // Storing the new instance in the slot is what lets the next pass find it
                        // through rememberedValue.
                        composer.updateRememberedValue(o)
                    }
                    val dKEdit = o as Function0<*>
                    composer.endReplaceGroup()
                    // The remembered handler goes first and the content built from
                    // ProposalStatusLabel(statusV, 0) goes in the tenth position; the arguments
                    // between them are left at null or false.
                    D.M0_2.f(
                        dKEdit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        O.t_2.b(-428341565, ProposalStatusLabel(statusV, 0), composer),
                        composer,
                        805306368,
                        510
                    )
                }
            } else {
                // Nothing changed and the composer may skip, so the previous output of this group
                // is kept.
                composer.skipToGroupEnd()
            }
            // Menu entries of the proposal dialog
            else -> if ((changed and 3) != 2 || !composer.skipping) {
                // The first entry's text is a string resource formatted with a single argument;
                // every menu entry in this branch shares the same modifier fm3.
                val s1 = t0.d_2.f(2131427556, arrayOf<Any?>("1.0.21"), composer)
                val fm3 = androidx.compose.foundation.layout.c_2.a

                // Each handler below sits in its own replace group with its own key, so one
                // entry's remembered slot is never taken for another's.
                composer.startReplaceGroup(-218789189)
                val i8 = status as ClickListeners
                val f1 = composer.changedInstance(i8)
                var o = composer.rememberedValue()
                if (f1 || o === Composer.Empty) {
                    // Rebuilt only when the holder instance changes, and the number 7 is passed
                    // along with it.
                    o = LambdaFactory(7, i8)
                    composer.updateRememberedValue(o)
                }
                val dKEdit = o as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(s1, fm3, false, false, dKEdit, composer, 48, 12)
                val s2 = t0.d_2.e(2131427538, composer)
                composer.startReplaceGroup(-218784685)
                // onSelect feeds three entries, each getting its own ValueCallbackAction built
                // with a different number (2, 3 and later 4). Each of these handlers is keyed only
                // on onSelect.
                val f2 = proposal as Function1<Any?, Unit>
                val f3 = composer.changed(f2)
                var o2 = composer.rememberedValue()
                if (f3 || o2 === Composer.Empty) {
                    o2 = ValueCallbackAction(2, f2)
                    composer.updateRememberedValue(o2)
                }
                val function0Var = o2 as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(s2, fm3, false, false, function0Var, composer, 48, 12)
                val s3 = t0.d_2.e(2131427539, composer)
                composer.startReplaceGroup(-218781325)
                val f4 = composer.changed(f2)
                var o3 = composer.rememberedValue()
                if (f4 || o3 === Composer.Empty) {
                    o3 = ValueCallbackAction(3, f2)
                    composer.updateRememberedValue(o3)
                }
                val function0Var2 = o3 as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(s3, fm3, false, false, function0Var2, composer, 48, 12)
                composer.startReplaceGroup(-218780047)
                // Read through a cast to Boolean, so a flag holding any other value throws
                // ClassCastException here. The two entries in this block appear only while
                // blockedFlag is true.
                val blocked = blockedFlag.value as Boolean
                val debugLog = inputData as WifiDebugLog
                if (blocked) {
                    val s4 = t0.d_2.e(2131427553, composer)
                    composer.startReplaceGroup(-218776434)
                    val f5 = composer.changedInstance(debugLog)
                    var o4 = composer.rememberedValue()
                    if (f5 || o4 === Composer.Empty) {
                        // The handler captures all four flags as well as debugLog, but only the
                        // debugLog instance is compared, so a new flag object alone does not
                        // rebuild it.
                        o4 = TaskActionLambda(debugLog, blockedFlag, expandedFlag, editFlag, countFlag, 6)
                        composer.updateRememberedValue(o4)
                    }
                    val function0Var3 = o4 as Function0<*>
                    composer.endReplaceGroup()
                    AppHelpers.menuEntry(s4, fm3, false, false, function0Var3, composer, 48, 12)
                    val s5 = t0.d_2.e(2131427554, composer)
                    composer.startReplaceGroup(-218768994)
                    var o5 = composer.rememberedValue()
                    // No input is compared, so the handler is built once when the slot is first
                    // filled and reused after that.
                    if (o5 === Composer.Empty) {
                        o5 = StateResetAction(8, editFlag as G.h0_2)
                        composer.updateRememberedValue(o5)
                    }
                    val function0Var4 = o5 as Function0<*>
                    composer.endReplaceGroup()
                    AppHelpers.menuEntry(s5, fm3, false, false, function0Var4, composer, 24624, 12)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-218766741)
                // The row and its extra entry show only when blockedFlag and editFlag are both
                // true. For example, blocked true with edit false skips the whole group.
                if (blockedFlag.value as Boolean && editFlag.value as Boolean) {
                    val b = expandedFlag.value as Boolean
                    val v = v0.g_2(1)
                    composer.startReplaceGroup(-218762897)
                    val f6 = composer.changedInstance(debugLog)
                    var o6 = composer.rememberedValue()
                    if (f6 || o6 === Composer.Empty) {
                        o6 = DispatchLambda(21, debugLog, expandedFlag)
                        composer.updateRememberedValue(o6)
                    }
                    val function1 = o6 as Function1<*, *>
                    composer.endReplaceGroup()
                    val fToggleable = androidx.compose.foundation.selection.b_2.c(fm3, b, v, function1)
                    val verticalAlignment = S.b_2.k
                    val rowMeasurePolicy = r.h0_2.b(r.j_2.g(8), verticalAlignment, composer, 54)
                    // Row layout: check box followed by its label
                    val i25 = composer.compoundKeyHash
                    val sCurrentCompositionLocalScope = composer.currentCompositionLocalMap
                    val iMaterializeModifier = S.a_2.d(composer, fToggleable)
                    val constructor5 = o0.k_2.b
                    // A new node is created while inserting, and the existing one is reused
                    // otherwise. Then the measure policy, the composition locals and the
                    // materialized modifier are set on it, in that order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor5)
                    } else {
                        composer.useNode()
                    }
                    G.d_2.G(composer, rowMeasurePolicy, o0.k_2.f)
                    G.d_2.G(composer, sCurrentCompositionLocalScope, o0.k_2.e)
                    val setCompositeKeyHash = o0.k_2.g
                    // The composite key hash is written only on insert, or when the value read
                    // from the slot differs from the current hash.
                    if (composer.inserting || composer.rememberedValue() != i25) {
                        ComposeHelper.updateCompositeKeyHash(i25, composer, i25, setCompositeKeyHash)
                    }
                    G.d_2.G(composer, iMaterializeModifier, o0.k_2.d)
                    // The row's first child receives expandedFlag's current value, the same value
                    // passed as b with the row's modifier above.
                    D.Q_2.a(expandedFlag.value as Boolean, null, null, false, null, null, composer, 48, 60)
                    D.r1_2.b(
                        t0.d_2.e(2131427557, composer),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                    // Closes the node opened by startReusableNode; the two calls must stay paired,
                    // or the composer's node tree goes out of step.
                    composer.endNode()
                    // The extra entry appears only while expandedFlag is true, nested inside the
                    // blocked-and-edit check above.
                    if (expandedFlag.value as Boolean) {
                        val s6 = t0.d_2.e(2131427555, composer)
                        composer.startReplaceGroup(-218750449)
                        val f7 = composer.changedInstance(debugLog)
                        var o7 = composer.rememberedValue()
                        if (f7 || o7 === Composer.Empty) {
                            // countFlag is cast to app.compose.MutableState here rather than the
                            // androidx type the field is declared with, so the passed state must
                            // also be of that type for the cast to hold.
                            o7 = PrefsEnabledState(debugLog, countFlag as app.compose.MutableState, 1)
                            composer.updateRememberedValue(o7)
                        }
                        val function0Var5 = o7 as Function0<*>
                        composer.endReplaceGroup()
                        AppHelpers.menuEntry(s6, fm3, false, false, function0Var5, composer, 48, 12)
                    }
                }
                composer.endReplaceGroup()
                val s7 = t0.d_2.e(2131427540, composer)
                composer.startReplaceGroup(-218745773)
                val f8 = composer.changed(f2)
                var o8 = composer.rememberedValue()
                if (f8 || o8 === Composer.Empty) {
                    // The fourth entry built from onSelect uses the number 4 and is keyed on
                    // onSelect alone, like the entries at 2 and 3.
                    o8 = ValueCallbackAction(4, f2)
                    composer.updateRememberedValue(o8)
                }
                val function0Var6 = o8 as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(s7, fm3, false, false, function0Var6, composer, 48, 12)
                // onRefresh and onClose arrive from the constructor as plain Function0 values, so
                // they are passed straight through with no remembered wrapper.
                AppHelpers.menuEntry(
                    t0.d_2.e(2131428009, composer),
                    fm3,
                    false,
                    false,
                    callback as Function0<*>,
                    composer,
                    48,
                    12
                )
                AppHelpers.menuEntry(
                    t0.d_2.e(2131427964, composer),
                    fm3,
                    false,
                    false,
                    onCancel as Function0<*>,
                    composer,
                    48,
                    12
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}
