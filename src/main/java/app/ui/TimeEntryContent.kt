/*
 * Builds one of six layouts, picked by kind, out of text lines and entries whose click handlers
 * are kept in the composer's remembered slots. The secondary constructors fix kinds 1, 3 and 4 and
 * put their arguments into content, entry and state in an order of their own; the other kinds get
 * those fields straight from the primary constructor. Kinds 0, 2, 3 and 4 and the default pass the
 * inverse of enabled to their entries, while kind 1 hands enabled to the handlers it builds. Each
 * branch rebuilds a handler only when one of the inputs it compares changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.contact.TimeEntryInputHolder as ActionInvoker // kind 2's contact takeover preview (ActionTask 16 reads it so)
import app.sync.ButtonContentComposable
import app.hashing.AppHelpers
import app.hashing.ComposeHelper
import app.status.StatusSummary
import app.sync.BluetoothVerifyTask
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * Composable body serving several layouts, chosen by kind. The types of content, entry and state
 * change per kind, and each branch casts them back. Kinds 0, 2 and any kind outside 0 to 4 are
 * reachable only through this primary constructor. Kind 0 is the import page's buttons and its result (SicherungsKnoepfe),
 * kind 1 the swipe settings' menu (AppHelpers.swipeSettingsEditor), kind 4 the note of entries sharing an id.
 */
class TimeEntryContent(
    @JvmField val kind: Int,
    @JvmField val content: Any?,
    @JvmField val entry: Any?,
    @JvmField val state: Any?,
    @JvmField val enabled: Boolean,
) :
    Function2<Composer, Int, Unit> {

    /**
     * Kind 1: content takes onSelect, entry takes the filter and state takes menuState.
     */
    constructor(
        onSelect: Function1<Any?, Unit>,
        enabled: Boolean,
        filter: FilterState,
        menuState: MutableState<*>,
    ) : this(1, onSelect, filter, menuState, enabled)

    /**
     * Kind 4: content takes the stand, entry takes the time entry and state takes dialogState.
     */
    constructor(
        stand: ZeiterfassungStand,
        timeEntry: Zeiteintrag,
        enabled: Boolean,
        dialogState: MutableState<*>,
    ) : this(4, stand, timeEntry, dialogState, enabled)

    /**
     * Kind 3 orders its fields differently: content takes onDone, entry takes dialogState and
     * state takes onConfirm, and the kind 3 branch casts them back in that mapping.
     */
    constructor(
        enabled: Boolean,
        dialogState: MutableState<*>,
        onConfirm: Function1<Any?, Unit>,
        onDone: Function0<Unit>,
    ) : this(3, onDone, dialogState, onConfirm, enabled)

    /**
     * Each branch runs unless the low two bits of changed equal 2 while the composer may skip. In
     * that case it jumps to its group end and keeps its last output.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Kind 0 expects content and entry to be Function0 handlers and state to be a
            // StatusSummary or null, and it reads enabled as running.
            0 -> if ((changed and 3) != 2 || !composer.skipping) {
                val spaced = r.j_2.g(8)
                val composableLambda = r.s_2.a(spaced, S.b_2.m, composer, 6)
                val n = composer.compoundKeyHash
                val sCurrentCompositionLocalScope = composer.currentCompositionLocalMap
                val iMaterializeModifier = S.a_2.d(composer, Modifier)
                val constructor = o0.k_2.b
                // The node is created on insert and reused otherwise, and every child below is
                // emitted into it until endNode.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                G.d_2.G(composer, composableLambda, o0.k_2.f)
                G.d_2.G(composer, sCurrentCompositionLocalScope, o0.k_2.e)
                val setCompositeKeyHash = o0.k_2.g
                if (composer.inserting || composer.rememberedValue() != n) {
                    ComposeHelper.updateCompositeKeyHash(n, composer, n, setCompositeKeyHash)
                }
                G.d_2.G(composer, iMaterializeModifier, o0.k_2.d)
                val startText = t0.d_2.e(2131427583, composer)
                val running = enabled
                // Both leading entries receive the inverse of running. For example, running true
                // passes false to both.
                val z = !running
                val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
                AppHelpers.primaryEntry(startText, fillMaxWidth, z, content as Function0<*>, composer, 48, 0)
                AppHelpers.menuEntry(
                    t0.d_2.e(2131427592, composer),
                    fillMaxWidth,
                    z,
                    false,
                    entry as Function0<*>,
                    composer,
                    48,
                    8
                )
                composer.startReplaceGroup(1591741409)
                val fontFamily = C0.s_2.b
                // The extra line appears only while running is true. It has its own replace group,
                // which keeps its slots apart from the summary group that follows.
                if (running) {
                    val s = t0.d_2.e(2131427590, composer)
                    val fontSize = C1.f.b0(12)
                    D.r1_2.b(
                        s,
                        null,
                        ColorPalette.accentColor,
                        fontSize,
                        null,
                        null,
                        fontFamily,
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
                        3072,
                        0,
                        130994
                    )
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1591752189)
                // A null summary emits no text; otherwise exactly one of three strings is chosen
                // below.
                val summary = state as StatusSummary?
                if (summary != null) {
                    val e = summary.message
                    val str: String
                    // A non-blank message wins first, then a total of zero, then the count. For
                    // example, a blank message with total 5 and count 3 takes the last branch,
                    // which passes 3 both on its own and inside the argument array next to detail.
                    if (!e.isBlank()) {
                        // Each branch has its own replace group, so switching between them
                        // replaces the previous branch's slots instead of reading them.
                        composer.startReplaceGroup(956506771)
                        str = t0.d_2.f(2131427587, arrayOf<Any?>(e), composer)
                        composer.endReplaceGroup()
                    } else if (summary.total == 0) {
                        composer.startReplaceGroup(956510115)
                        str = t0.d_2.e(2131427591, composer)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(956512569)
                        val count = summary.count
                        str = t0.d_2.d(2131361798, count, arrayOf<Any?>(count, summary.detail), composer)
                        composer.endReplaceGroup()
                    }
                    val sLR = C1.f.b0(13)
                    val sReader = C1.f.b0(19)
                    // The colour repeats the blank test on message: noteColor when there is a
                    // message, and mutedColor for both other cases. The size values are built from
                    // 13 and 19.
                    D.r1_2.b(
                        str,
                        null,
                        if (!e.isBlank()) ColorPalette.noteColor else ColorPalette.mutedColor,
                        sLR,
                        null,
                        null,
                        fontFamily,
                        0L,
                        null,
                        null,
                        sReader,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        6,
                        129970
                    )
                }
                composer.endReplaceGroup()
                // Ends the node opened above; the summary group must be closed before it.
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            1 -> if ((changed and 3) != 2 || !composer.skipping) {
                val composableLambda = r.s_2.a(r.j_2.c, S.b_2.m, composer, 0)
                val n = composer.compoundKeyHash
                val sCurrentCompositionLocalScope = composer.currentCompositionLocalMap
                val iMaterializeModifier = S.a_2.d(composer, Modifier)
                val constructor = o0.k_2.b
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                G.d_2.G(composer, composableLambda, o0.k_2.f)
                G.d_2.G(composer, sCurrentCompositionLocalScope, o0.k_2.e)
                val setCompositeKeyHash = o0.k_2.g
                if (composer.inserting || composer.rememberedValue() != n) {
                    ComposeHelper.updateCompositeKeyHash(n, composer, n, setCompositeKeyHash)
                }
                G.d_2.G(composer, iMaterializeModifier, o0.k_2.d)
                composer.startReplaceGroup(-1208495924)
                // One entry is emitted per LocationVerdict value, in the enum's declared order.
                for (varL in LocationVerdict.entries) {
                    val s3 = AppHelpers.swipeSettingLabel(varL, composer)
                    val fm4 = androidx.compose.foundation.layout.c_2.a
                    composer.startReplaceGroup(-58218911)
                    val i30 = content as Function1<Any?, Unit>
                    val b5 = enabled
                    // Each handler is keyed on onSelect, enabled, the filter and the value itself,
                    // so every entry rebuilds when enabled flips. The replace group uses one key
                    // on every pass, and each pass still gets its own slots because they are
                    // visited in loop order.
                    val f1 = composer.changed(i30) or composer.changed(b5)
                    val g4 = entry as FilterState
                    val g = f1 or composer.changed(g4) or composer.changed(varL)
                    var o8 = composer.rememberedValue()
                    if (g || o8 === Composer.Empty) {
                        val g5 = TaskSaveAction(i30, b5, g4, varL, state as G.h0_2)
                        composer.updateRememberedValue(g5)
                        o8 = g5
                    }
                    val g6 = o8 as Function0<*>
                    composer.endReplaceGroup()
                    AppHelpers.menuEntry(s3, fm4, false, false, g6, composer, 48, 12)
                }
                composer.endReplaceGroup()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            2 -> if ((changed and 3) != 2 || !composer.skipping) {
                val presetId = content as ActionInvoker
                val mutableState = state as MutableState<*>
                // The button is enabled only when enabled is false and the map held in state has
                // as many entries as presetId has items. For example, 3 items with a 3-entry map
                // and enabled false gives true, while a 2-entry map gives false.
                val buttonEnabled = !enabled && (mutableState.value as Map<*, *>).size == presetId.items.size
                composer.startReplaceGroup(-349958990)
                val i33 = entry as Function1<Any?, Unit>
                // Rebuilt when the callback, the presetId instance or the state object changes,
                // and the number 16 is passed along with them.
                val g7 = composer.changed(i33) or composer.changedInstance(presetId) or composer.changed(mutableState)
                var o9 = composer.rememberedValue()
                if (g7 || o9 === Composer.Empty) {
                    o9 = BluetoothVerifyTask(i33, presetId, mutableState, 16)
                    composer.updateRememberedValue(o9)
                }
                val it = o9 as Function0<*>
                composer.endReplaceGroup()
                D.M0_2.f(
                    it,
                    null,
                    buttonEnabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ButtonContentComposable.buttonContent,
                    composer,
                    805306368,
                    506
                )
            } else {
                composer.skipToGroupEnd()
            }
            3 -> if ((changed and 3) != 2 || !composer.skipping) {
                // The button takes only the inverse of enabled. Here entry holds dialogState and
                // state holds onConfirm, the reverse of the roles those fields play in kind 4.
                val buttonEnabled = !enabled
                composer.startReplaceGroup(-1347613916)
                val dialogState = entry as MutableState<*>
                val i35 = state as Function1<Any?, Unit>
                val g9 = content as Function0<*>
                val g8 = composer.changed(dialogState) or composer.changed(i35) or composer.changed(g9)
                var o10 = composer.rememberedValue()
                if (g8 || o10 === Composer.Empty) {
                    // onConfirm, onDone and dialogState are all compared, so a change to any one
                    // rebuilds the handler, which is built with the number 24.
                    o10 = BluetoothVerifyTask(i35, g9, dialogState, 24)
                    composer.updateRememberedValue(o10)
                }
                val value = o10 as Function0<*>
                composer.endReplaceGroup()
                D.M0_2.f(
                    value,
                    null,
                    buttonEnabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ContactEntries.confirmContent,
                    composer,
                    805306368,
                    506
                )
            } else {
                composer.skipToGroupEnd()
            }
            4 -> if ((changed and 3) != 2 || !composer.skipping) {
                val stand5 = content as ZeiterfassungStand
                val timeEntry = entry as Zeiteintrag
                // Note of the first entry under this id that is not marked deleted
                var firstActive: Zeiteintrag? = null
                // All entries stored under the same id are scanned in order, and the first one not
                // marked deleted is kept.
                for (candidate in stand5.entriesById.getValue(timeEntry.id) as Iterable<*>) {
                    if (!(candidate as Zeiteintrag).deleted) {
                        firstActive = candidate
                        break
                    }
                }
                var o11: String? = null
                // The note is used only when such an entry exists and its note is neither null nor
                // blank; otherwise the fallback string below is shown. For example, entries
                // [deleted, active with a note of spaces] pick the second entry, but its blank
                // note still yields the fallback.
                if (firstActive != null) {
                    val note = firstActive.note
                    if (note != null && !note.isBlank()) {
                        o11 = note
                    }
                }
                composer.startReplaceGroup(1673315992)
                val obj34 = o11 ?: t0.d_2.e(2131428010, composer)
                composer.endReplaceGroup()
                D.r1_2.b(
                    obj34,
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
                val s5 = t0.d_2.e(2131427775, composer)
                val i37 = !enabled
                composer.startReplaceGroup(1673321952)
                // Keyed on the stand and entry instances only: dialogState is captured but not
                // compared, and the number 2 is passed with them.
                val g10 = composer.changedInstance(stand5) or composer.changedInstance(timeEntry)
                var o12 = composer.rememberedValue()
                if (g10 || o12 === Composer.Empty) {
                    o12 = NotizEditAction(timeEntry, stand5, state as MutableState<*>, 2)
                    composer.updateRememberedValue(o12)
                }
                val function0Var3 = o12 as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(s5, null, i37, false, function0Var3, composer, 0, 10)
            } else {
                composer.skipToGroupEnd()
            }
            else -> if ((changed and 3) != 2 || !composer.skipping) {
                // Any kind outside 0 to 4 lands here and expects content to be a two-argument
                // callback, entry a Zeiteintrag and state a Set.
                D.r1_2.b(
                    t0.d_2.e(2131428001, composer),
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
                val str2 = t0.d_2.e(2131427747, composer)
                val buttonEnabled = !enabled
                composer.startReplaceGroup(1673451813)
                val i38 = content as Function2<Any?, Any?, Unit>
                val value3 = entry as Zeiteintrag
                val value4 = state as Set<*>
                // changedInstance compares by identity, so passing a different set with equal
                // contents still rebuilds the handler, which is built with the number 25.
                val g11 = composer.changed(i38) or composer.changedInstance(value3) or composer.changedInstance(value4)
                var o13 = composer.rememberedValue()
                if (g11 || o13 === Composer.Empty) {
                    o13 = BluetoothVerifyTask(i38, value3, value4, 25)
                    composer.updateRememberedValue(o13)
                }
                val function0Var4 = o13 as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(str2, null, buttonEnabled, false, function0Var4, composer, 0, 10)
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}

/** TimeEntryContent's kind 4 under the name TimeEntryItemLambda builds it by. */
typealias StringUpdateAction = TimeEntryContent
