/*
 * Acts as a two-argument function whose output is chosen by kind. Each branch casts composerParam
 * to G.p_2, casts owner and payload to the types it expects, and either emits its content or calls
 * P(). Handler branches share one sequence: U with a constant key, then a check of the captured
 * values through h or f. The value from K() is reused unless that check is true or K() returns
 * G.l_2.a, in which case a newly built handler is stored with e0. p(false) follows before the
 * content call. Layout branches call Y(), then l or h0 depending on O_3, set three values through
 * G.d_2.G, and end with p(true).
 */
package app.sync

import android.content.Context
import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui.StateAction
import d2.a
import G.getValue
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomMirror
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.LinkedHashMap
import model.ActivityTask
import model.SyncItem
import peers.PeerButtonLabel
import peers.PeerController
import peers.PeerControllerAction
import peers.PeerSession
import peers.PeerState
import screens.ImportScreenState
import screens.ScreenColors
import screens.ScreenLabels
import screens.ServerSettings
import screens.TextCallbackAction
import widgets.NodeUpdates
import widgets.SettingsWidgets

/**
 * Composable content selected by [kind]; [owner] and [payload] are the captured values of that content:
 * 0 and 1 the start's dialog buttons (partner link confirmed, next onboarding step), 2 the onboarding step's
 * title, 3 and 4 the phone tab's remove dialog buttons, 5 the partner stats, 6 a page of the desktop's custom
 * tab, 7-9 and 13 the partner page's pairing text and contact import, 10 a described text, 11 the project
 * link, 12 the autostart switch, 14 a paired computer in the notes tab's menu, 15 and the last a month.
 */
class ScreenContent(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * The casts are not guarded, so a kind whose owner or payload has a different runtime type
     * than its branch expects fails with ClassCastException. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerParam: Any?, changedParam: Any?): Any? {
        val changed = (changedParam as Number).toInt()

        // Kinds 0 to 15 have their own branches. Any other value, negative or above 15, falls into
        // else, which treats payload as a month string.
        when (kind) {
            0 -> {
                val screenBuch_aus = composerParam as G.p_2
                // The body runs when the low two bits of changed are not 2, or when B() returns
                // false. For example, changed 1 gives 1 and 3 = 1, so the body runs without B()
                // being called. Changed 6 gives 2, so B() decides. When the body is skipped, P()
                // is called instead.
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    // Each U with a constant key in this class is closed by the p(false) that
                    // follows the handler lookup, so anything inserted between them stays inside
                    // that pair.
                    screenBuch_aus.U(-1516775926)
                    val activity = owner as MainActivity
                    val task = payload as ActivityTask
                    // or on Booleans does not short-circuit, so h(activity) and f(task) are both
                    // evaluated on every pass, whatever the first returns.
                    val fehlerSchlo = screenBuch_aus.h(activity) or screenBuch_aus.f(task)
                    var action = screenBuch_aus.K()
                    // A new ScreenAction(6, activity, task) replaces the value from K() only when
                    // the check above is true or K() returned G.l_2.a. Otherwise the stored object
                    // is reused as onClick.
                    if (fehlerSchlo || action === G.l_2.a) {
                        action = ScreenAction(6, activity, task)
                        screenBuch_aus.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    screenBuch_aus.p(false)
                    D.M0_2.f(
                        onClick, null, false, null, null, null, null, null, null,
                        ScreenButtonLabels.activityActionLabel, screenBuch_aus, 805306368, 510
                    )
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            1 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    composer.U(-2065255730)
                    val activity = owner as MainActivity
                    // Only activity takes part in the check. payload is cast to G.h0_2 only when a
                    // new ScreenAction(7, ...) is built, so a reused action is the one built with
                    // the earlier payload.
                    val enabled = composer.h(activity)
                    var action = composer.K()
                    if (enabled || action === G.l_2.a) {
                        action = ScreenAction(7, activity, payload as G.h0_2)
                        composer.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    composer.p(false)
                    D.M0_2.f(
                        onClick, null, false, null, null, null, null, null, null,
                        ScreenButtonLabels.stateActionLabel, composer, 805306368, 510
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            2 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    // owner must be a ScreenPage. Its titleRes is resolved through t0.d_2.e and
                    // becomes the first part of the line.
                    val bookCover = (owner as ScreenPage).titleRes
                    val m = t0.d_2.e(bookCover, composer)
                    // The +1 makes the counter start at 1. With ScreenPageList.pages.size 4, value
                    // 0 shows "… · 1/4" and value 3 shows "… · 4/4".
                    val background = ((payload as G.h0_2).value as Number).toInt() + 1
                    D.r1_2.b(
                        "$m · $background/${ScreenPageList.pages.size}",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            3 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    composer.U(554518345)
                    val state = owner as G.h0_2
                    // Here state is checked with f and payload is not checked at all. A new
                    // PeerButtonLabel(payload, 0) is built for the label on every run of the body
                    // and handed to O.t_2.b with its own constant key.
                    val observer_namen = composer.f(state)
                    var action = composer.K()
                    if (observer_namen || action === G.l_2.a) {
                        action = StateAction(5, state)
                        composer.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    composer.p(false)
                    D.M0_2.f(
                        onClick, null, false, null, null, null, null, null, null,
                        O.t_2.b(-447447227, PeerButtonLabel(payload as PeerSession, 0), composer),
                        composer, 805306368, 510
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            4 -> {
                val screenBuch_aus = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    screenBuch_aus.U(-524077949)
                    val controller = owner as PeerController
                    // This branch follows the same pattern as kind 3, but checks the controller
                    // through h and uses PeerControllerAction(controller, 1) as the handler. Its
                    // label uses PeerButtonLabel with 1 instead of 0, plus another constant key
                    // for O.t_2.b.
                    val fehlerSchlo7 = screenBuch_aus.h(controller)
                    var action = screenBuch_aus.K()
                    if (fehlerSchlo7 || action === G.l_2.a) {
                        action = PeerControllerAction(controller, 1)
                        screenBuch_aus.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    screenBuch_aus.p(false)
                    D.M0_2.f(
                        onClick, null, false, null, null, null, null, null, null,
                        O.t_2.b(1249958530, PeerButtonLabel(payload as PeerSession, 1), screenBuch_aus),
                        screenBuch_aus, 805306368, 510
                    )
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            5 -> {
                val screenBuch_aus = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    // owner must be a Pair whose second element is a List. That list's size is
                    // used both as the plural quantity and as the first format argument.
                    val pair = owner as Pair<*, *>
                    val size = (pair.second as List<*>).size
                    // getValue throws NoSuchElementException if any of the keys note, notebook,
                    // task or attachment is missing. For example, a list of 2 items gives quantity
                    // 2 and arguments 2 followed by the four counts, in that order.
                    val counts = payload as LinkedHashMap<String, Any>
                    val iconColor = t0.d_2.d(
                        R.plurals.partner_stats,
                        size,
                        arrayOf<Any>(
                            (pair.second as List<*>).size,
                            counts.getValue("note"),
                            counts.getValue("notebook"),
                            counts.getValue("task"),
                            counts.getValue("attachment")
                        ),
                        screenBuch_aus
                    )
                    D.r1_2.b(
                        iconColor, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        screenBuch_aus, 0, 0, 131070
                    )
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            6 -> {
                val screenBuch_aus = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    // The values from r.s_2.a, P, m() and S.a_2.d are all read before Y(). Three
                    // of them are then set with G.d_2.G against o0.k_2.f, o0.k_2.e and o0.k_2.d.
                    val measurePolicy = r.s_2.a(r.j_2.c, S.b_2.m, screenBuch_aus, 0)
                    val linkAttribute = screenBuch_aus.P
                    val pointerMotionEvents = screenBuch_aus.m()
                    val pointerInputModifier = S.a_2.d(screenBuch_aus, S.n_2.a)
                    val opaqueModifier = o0.k_2.b
                    screenBuch_aus.Y()
                    if (screenBuch_aus.O_3) {
                        screenBuch_aus.l(opaqueModifier)
                    } else {
                        screenBuch_aus.h0()
                    }
                    G.d_2.G(screenBuch_aus, measurePolicy, o0.k_2.f)
                    G.d_2.G(screenBuch_aus, pointerMotionEvents, o0.k_2.e)
                    val makeNodeCurrent = o0.k_2.g
                    // updateKeyHash is skipped only when O_3 is false and K() already equals the
                    // value read from P before Y().
                    if (screenBuch_aus.O_3 || screenBuch_aus.K() != linkAttribute) {
                        NodeUpdates.updateKeyHash(linkAttribute, screenBuch_aus, linkAttribute, makeNodeCurrent)
                    }
                    G.d_2.G(screenBuch_aus, pointerInputModifier, o0.k_2.d)
                    // The headline is emitted before the mirror lookup, so it appears even when
                    // payload names no mirror.
                    D.r1_2.b(
                        t0.d_2.e(R.string.partner_seiten_headline, screenBuch_aus),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        screenBuch_aus, 0, 0, 131070
                    )
                    // payload is used as a key into owner.personal.mirrors. A missing key gives
                    // null and leaves only the headline, and the U that follows is still closed by
                    // the p(false) near the end of the branch.
                    val seite = (owner as Bestand).personal.mirrors[payload as String] as PersonalCustomMirror?
                    screenBuch_aus.U(-1549408799)

                    if (seite != null) {
                        val layerHandle = seite.content
                        // The title is read through a nullable chain: content's "value" entry,
                        // then its "title" entry through d2.n_2.k, then d2.n_2.l(...).a(). A null
                        // at either lookup leaves title null, and no title text is emitted.
                        val forcePlacementLayer = layerHandle.get("value") as d2.m_2?
                        val title = if (forcePlacementLayer != null) {
                            (d2.n_2.k(forcePlacementLayer).get("title") as d2.m_2?)?.let {
                                d2.n_2.l(it).a()
                            }
                        } else {
                            null
                        }
                        // The U and p(false) pairs around the title and the divergence text run
                        // whether or not their text is emitted, so each pair stays balanced.
                        screenBuch_aus.U(-1549405727)
                        if (title != null) {
                            D.r1_2.b(
                                title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                screenBuch_aus, 0, 0, 131070
                            )
                        }
                        screenBuch_aus.p(false)
                        screenBuch_aus.U(-1549404384)
                        // When lastSync is null, the value compared is null. The divergence text
                        // then appears unless content's "hash" lookup also gives null, because two
                        // nulls compare equal.
                        val lastSync = seite.lastSync
                        // The mirror has diverged when its last synced hash differs from the current one.
                        if ((if (lastSync != null) lastSync.get("prior_hash") as d2.m_2? else null) != layerHandle.get("hash")) {
                            // Unlike the plain text calls, this one passes C0.l_2.h and its own
                            // flag values.
                            D.r1_2.b(
                                t0.d_2.e(R.string.partner_seiten_divergiert, screenBuch_aus),
                                null, 0L, 0L, null, C0.l_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                screenBuch_aus, 196608, 0, 131038
                            )
                        }
                        screenBuch_aus.p(false)
                    }
                    // p(false) closes the U placed before the mirror lookup, and p(true) closes
                    // the sequence started by Y(). Both also run when seite is null.
                    screenBuch_aus.p(false)
                    screenBuch_aus.p(true)
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            7 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    // This uses the same layout sequence as kind 6, except that r.s_2.a receives
                    // r.j_2.g(8) and flag 6 instead of r.j_2.c and 0.
                    val lazyListMeasure = r.s_2.a(r.j_2.g(8), S.b_2.m, composer, 6)
                    val viewConfiguration = composer.P
                    val identityHashCode = composer.m()
                    val clearAndSetSemantics = S.a_2.d(composer, S.n_2.a)
                    val opaqueModifier = o0.k_2.b
                    composer.Y()
                    if (composer.O_3) {
                        composer.l(opaqueModifier)
                    } else {
                        composer.h0()
                    }
                    G.d_2.G(composer, lazyListMeasure, o0.k_2.f)
                    G.d_2.G(composer, identityHashCode, o0.k_2.e)
                    val makeNodeCurrent = o0.k_2.g
                    if (composer.O_3 || composer.K() != viewConfiguration) {
                        NodeUpdates.updateKeyHash(viewConfiguration, composer, viewConfiguration, makeNodeCurrent)
                    }
                    G.d_2.G(composer, clearAndSetSemantics, o0.k_2.d)
                    val m = t0.d_2.e(R.string.base_url_label, composer)
                    val fillModifier: FillElement = androidx.compose.foundation.layout.c_2.a
                    val settings = owner as ServerSettings
                    SettingsWidgets.labelField(m, fillModifier, false, settings.baseUrl, composer, 48, 4)
                    val state = payload as G.h0_2
                    val value = state.getValue() as String
                    val tokenLabel = t0.d_2.e(R.string.token_label, composer)
                    composer.U(-1548610172)
                    var update = composer.K()
                    // StateUpdate(5, state) is built only when K() returns G.l_2.a, with no check
                    // of the captured values.
                    if (update === G.l_2.a) {
                        update = StateUpdate(5, state)
                        composer.e0(update)
                    }
                    val onValueChange = update as Function1<String, Unit>
                    composer.p(false)
                    SettingsWidgets.inputField(
                        value, tokenLabel, onValueChange, null, false, false, false, false, composer, 24960, 232
                    )
                    val testLabel = t0.d_2.e(R.string.observe_test, composer)
                    // isTesting is true exactly when the token text contains a non-whitespace
                    // character: "" and "  " give false, "abc" gives true. It is passed as the
                    // test button's third argument, where the save button passes false.
                    val isTesting = !(state.getValue() as String).isBlank()
                    composer.U(-1548602932)
                    val engineType = composer.h(settings)
                    var action = composer.K()
                    // Only settings is checked here. state is captured by ScreenAction(17,
                    // settings, state) at the moment it is built.
                    if (engineType || action === G.l_2.a) {
                        action = ScreenAction(17, settings, state)
                        composer.e0(action)
                    }
                    val onTest = action as Function0<Unit>
                    composer.p(false)
                    SettingsWidgets.actionButton(testLabel, null, isTesting, false, onTest, composer, 0, 10)
                    val effectSlot = t0.d_2.e(R.string.label_save, composer)
                    // The save button takes settings.onSave directly, with no stored handler, and
                    // receives fillModifier.
                    SettingsWidgets.actionButton(effectSlot, fillModifier, false, false, settings.onSave, composer, 48, 12)
                    composer.p(true)
                } else {
                    composer.P()
                }
                return Unit
            }
            8 -> {
                val screenBuch_aus = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    screenBuch_aus.U(-465785528)
                    val settings = owner as ServerSettings
                    val item = payload as SyncItem
                    // settings and item are both checked with h and joined with a
                    // non-short-circuit or, so ScreenAction(18, settings, item) is rebuilt
                    // whenever either check returns true.
                    val fehlerSchlo = screenBuch_aus.h(settings) or screenBuch_aus.h(item)
                    var action = screenBuch_aus.K()
                    if (fehlerSchlo || action === G.l_2.a) {
                        action = ScreenAction(18, settings, item)
                        screenBuch_aus.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    screenBuch_aus.p(false)
                    D.M0_2.f(
                        onClick, null, false, null, null, null, null, null, null,
                        ScreenLabels.itemActionLabel, screenBuch_aus, 805306368, 510
                    )
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            9 -> {
                val viewFile = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !viewFile.B()) {
                    // This uses the same layout sequence with r.j_2.c and flag 0. Inside it come
                    // two texts: owner's value via toString, and R.string.kompaktansicht formatted
                    // with payload as its only argument.
                    val lazyListMeasure = r.s_2.a(r.j_2.c, S.b_2.m, viewFile, 0)
                    val viewConfiguration = viewFile.P
                    val identityHashCode = viewFile.m()
                    val clearAndSetSemantics = S.a_2.d(viewFile, S.n_2.a)
                    val opaqueModifier = o0.k_2.b
                    viewFile.Y()
                    if (viewFile.O_3) {
                        viewFile.l(opaqueModifier)
                    } else {
                        viewFile.h0()
                    }
                    G.d_2.G(viewFile, lazyListMeasure, o0.k_2.f)
                    G.d_2.G(viewFile, identityHashCode, o0.k_2.e)
                    val makeNodeCurrent = o0.k_2.g
                    if (viewFile.O_3 || viewFile.K() != viewConfiguration) {
                        NodeUpdates.updateKeyHash(viewConfiguration, viewFile, viewConfiguration, makeNodeCurrent)
                    }
                    G.d_2.G(viewFile, clearAndSetSemantics, o0.k_2.d)
                    D.r1_2.b(
                        (owner as SyncItem).value.toString(),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        viewFile, 0, 0, 131070
                    )
                    D.r1_2.b(
                        t0.d_2.f(R.string.kompaktansicht, arrayOf<Any>(payload as String), viewFile),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        viewFile, 0, 0, 131070
                    )
                    viewFile.p(true)
                } else {
                    viewFile.P()
                }
                return Unit
            }
            10 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    val barStyle = C0.s_2.c
                    val yAxisLabelCount = C1.f.b0(18)
                    val textHorizontalAlignment = ScreenColors.textColor
                    composer.U(-243425727)
                    val description = owner as String
                    // The SemanticsLabel is rebuilt only when f(description) returns true or K()
                    // gives G.l_2.a. payload, the visible text, is not part of the check.
                    val remappedSlot = composer.f(description)
                    var action = composer.K()
                    if (remappedSlot || action === G.l_2.a) {
                        action = SemanticsLabel(description, 17)
                        composer.e0(action)
                    }
                    val semantics = action as Function1<SemanticsPropertyReceiver, Unit>
                    composer.p(false)
                    // clearAndSetSemantics replaces the semantics of the text and its descendants
                    // with only what the lambda sets. As a result, the visible payload text and
                    // the semantics built from owner can differ.
                    val unregisterPartner = androidx.compose.ui.Modifier.clearAndSetSemantics(semantics)
                    D.r1_2.b(
                        payload as String, unregisterPartner, textHorizontalAlignment, yAxisLabelCount, null, null,
                        barStyle, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 130992
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            11 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    val m = t0.d_2.e(R.string.import_button, composer)
                    composer.U(1455224519)
                    val importState = owner as ImportScreenState
                    // importState and source are both checked with h and joined with a
                    // non-short-circuit or before ScreenAction(19, importState, source) is
                    // rebuilt.
                    val fragmentCount = composer.h(importState)
                    val source = payload as p0.a0_2
                    val affectedNoteCount = fragmentCount or composer.h(source)
                    var action = composer.K()
                    if (affectedNoteCount || action === G.l_2.a) {
                        action = ScreenAction(19, importState, source)
                        composer.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    composer.p(false)
                    SettingsWidgets.actionButton(m, null, false, false, onClick, composer, 0, 14)
                } else {
                    composer.P()
                }
                return Unit
            }
            12 -> {
                val screenBuch_aus = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    val fillModifier: FillElement = androidx.compose.foundation.layout.c_2.a
                    // payload is cast to G.h0_2 and used through the G.h1_2 type. Its value must
                    // be a Boolean, and it is read twice: once for the toggle modifier and once
                    // for D.Q_2.a.
                    val bookCover: G.h1_2 = payload as G.h0_2
                    val isEnabled = bookCover.getValue() as Boolean
                    // v0.g_2(1) is evaluated anew on every pass, before it is checked below.
                    val role = v0.g_2(1)
                    screenBuch_aus.U(-218725087)
                    // The action is rebuilt when the role or the context changes. The state itself
                    // is not checked.
                    val verbindest = screenBuch_aus.f(role)
                    val view = owner as Context
                    val tracingEnabled = verbindest or screenBuch_aus.h(view)
                    var action = screenBuch_aus.K()
                    if (tracingEnabled || action === G.l_2.a) {
                        // ContextStateToggle(22, view, bookCover) captures the state object when
                        // it is built. It is used as a one-argument Boolean function passed to
                        // b_2.c.
                        action = ContextStateToggle(22, view, bookCover)
                        screenBuch_aus.e0(action)
                    }
                    val onToggle = action as Function1<Boolean, Unit>
                    screenBuch_aus.p(false)
                    // The modifier from b_2.c is what S.a_2.d receives below, whereas kinds 6, 7
                    // and 9 pass S.n_2.a. The row itself comes from r.h0_2.b with r.j_2.g(8),
                    // S.b_2.k and flag 54.
                    val observeButton = androidx.compose.foundation.selection.b_2.c(fillModifier, isEnabled, role, onToggle)
                    val centerVertically = r.h0_2.b(r.j_2.g(8), S.b_2.k, screenBuch_aus, 54)
                    val renameParticipant = screenBuch_aus.P
                    val renameMode = screenBuch_aus.m()
                    val materialized = S.a_2.d(screenBuch_aus, observeButton)
                    val opaqueModifier = o0.k_2.b
                    screenBuch_aus.Y()
                    if (screenBuch_aus.O_3) {
                        screenBuch_aus.l(opaqueModifier)
                    } else {
                        screenBuch_aus.h0()
                    }
                    G.d_2.G(screenBuch_aus, centerVertically, o0.k_2.f)
                    G.d_2.G(screenBuch_aus, renameMode, o0.k_2.e)
                    val makeNodeCurrent = o0.k_2.g
                    if (screenBuch_aus.O_3 || screenBuch_aus.K() != renameParticipant) {
                        NodeUpdates.updateKeyHash(renameParticipant, screenBuch_aus, renameParticipant, makeNodeCurrent)
                    }
                    G.d_2.G(screenBuch_aus, materialized, o0.k_2.d)
                    D.Q_2.a(bookCover.getValue() as Boolean, null, null, false, null, null, screenBuch_aus, 48, 60)
                    D.r1_2.b(
                        t0.d_2.e(R.string.autostart_toggle, screenBuch_aus),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        screenBuch_aus, 0, 0, 131070
                    )
                    screenBuch_aus.p(true)
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            13 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    val m = t0.d_2.e(R.string.import_import, composer)
                    composer.U(-1536587165)
                    val callback = owner as Function1<String, Unit>
                    // Here both captured values are checked with f and joined with a
                    // non-short-circuit or before TextCallbackAction(callback, enabled, 0) is
                    // rebuilt.
                    val fehlerSchlo8 = composer.f(callback)
                    val enabled = payload as G.h0_2
                    val invalid = fehlerSchlo8 or composer.f(enabled)
                    var action = composer.K()
                    if (invalid || action === G.l_2.a) {
                        action = TextCallbackAction(callback, enabled, 0)
                        composer.e0(action)
                    }
                    val onClick = action as Function0<Unit>
                    composer.p(false)
                    SettingsWidgets.actionButton(m, null, false, false, onClick, composer, 0, 14)
                } else {
                    composer.P()
                }
                return Unit
            }
            14 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    val peer = owner as TelefonPeer
                    val peerId = peer.id
                    // When selectedPeer is null, selected?.id is also null, so the mark is added
                    // only if peer.id is null too. Otherwise the text is just peer.name.
                    val selected = (payload as PeerState).selectedPeer
                    // The selected peer is marked with a check mark.
                    D.r1_2.b(
                        (if (peerId == selected?.id) "\u2713 " else "") + peer.name,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            15 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    // atDay(1) turns the YearMonth into the LocalDate of its first day so the
                    // formatter can be applied. A formatter whose pattern needs time fields throws
                    // on that date.
                    D.r1_2.b(
                        (owner as DateTimeFormatter).format((payload as YearMonth).atDay(1)),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            else -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    // payload must be text in the ISO year-month form that YearMonth.parse
                    // accepts. Any other text throws DateTimeParseException before anything is
                    // emitted.
                    D.r1_2.b(
                        (owner as DateTimeFormatter).format(YearMonth.parse(payload as String).atDay(1)),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
        }
    }
}
