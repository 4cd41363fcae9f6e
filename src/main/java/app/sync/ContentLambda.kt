/*
 * Emits one of 26 composable bodies chosen by the fixed index, all reading or acting on the single
 * shared state holder. invoke is called with a composer and an integer flag word. Most branches
 * emit a control whose callback is built from state and cached in the composer through
 * rememberLambda under a literal key unique to that call site. The cached callback is reused on
 * later calls unless the cache is empty or, for branches passing true, composer.f(state) reports a
 * change. Indices 0 to 24 each have their own branch, and any other value, such as 25 or -1, takes
 * the else branch.
 */
package app.sync

import app.ui.ActionButtonContents
import app.ui.ButtonContents
import app.ui.ExtraStateActions
import app.ui.MenuButtonContents
import app.ui.StateActions
import app.ui.ToolButtonContents
import app.widgets.WidgetComposableSingletons

// Composable bodies sharing one class: [index] selects the body, [state] is the state it reads and acts on.
// Index 0 is the backup import's password field, 1 the onboarding's back button (the start's DialogText).
class DeviceBannerComposables(
    val index: Int,
    val state: G.h0_2,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a G.p_2 and p2 a Number; any other type throws ClassCastException before any
        // branch runs.
        val composer = p1 as G.p_2
        // Only the low two bits of p2 are tested. For p2 = 6, 6 and 3 is 2, so the body is skipped
        // after composer.P() if composer.B() is true. For p2 = 7 the result is 3, and the chosen
        // branch always runs.
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
            return Unit
        }
        when (index) {
            // The when matches by value, so branch 13 sitting ahead of 0 does not change which
            // body is chosen.
            13 -> {
                // The nullable String is forced with !!, so a null state throws
                // NullPointerException here before D.r1_2.b is called.
                val text = state.value as String?
                D.r1_2.b(
                    text!!, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070,
                )
            }
            0 -> {
                val text = state.value as String?
                val label = t0.d_2.e(2131427798, composer)
                // keyedOnState is false, so this change callback is built once for its slot and
                // kept even if composer.f(state) would report a change.
                val onValueChange: (String) -> Unit =
                    rememberLambda(composer, -811562581, false) { StateUpdateLambdas(0, state) }
                // Unlike branch 13, the nullable text is handed to g0.d_2.n as it is, so a null
                // state does not throw here.
                g0.d_2.n(text, label, onValueChange, null, false, false, true, false, composer, 1573248, 184)
            }
            1 -> {
                // This branch expects a numeric state. A value of 0 or below, for example -1,
                // emits nothing and skips rememberLambda, so no callback is cached on that pass; a
                // value such as 3 emits the control.
                if ((state.value as Number).toInt() > 0) {
                    val onClick: () -> Unit =
                        rememberLambda(composer, -2065242341, false) { StateActionLambdas(3, state) }
                    D.M0_2.f(
                        onClick, null, false, null, null, null, null, null, null,
                        SyncComposableSingletons.buttonContent, composer, 805306374, 510,
                    )
                }
            }
            2 -> {
                // This branch passes true, as do branches 6 to 8. Whenever composer.f(state)
                // returns true, the cached StateActionLambdas is replaced by a fresh one built
                // from the same state.
                val onClick: () -> Unit =
                    rememberLambda(composer, 554523050, true) { StateActionLambdas(6, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    WidgetComposableSingletons.buttonContent, composer, 805306368, 510,
                )
            }
            3 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 275960654, false) { StateActionLambdas(13, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ButtonContents.thirdButtonContent, composer, 805306374, 510,
                )
            }
            4 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 275885744, false) { StateActionLambdas(16, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ButtonContents.firstButtonContent, composer, 805306374, 510,
                )
            }
            5 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 275923405, false) { StateActionLambdas(17, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ButtonContents.secondButtonContent, composer, 805306374, 510,
                )
            }
            6 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, -696738741, true) { StateActionLambdas(26, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ActionButtonContents.firstButtonContent, composer, 805306368, 510,
                )
            }
            7 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, -696710614, true) { StateActionLambdas(27, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ActionButtonContents.secondButtonContent, composer, 805306368, 510,
                )
            }
            8 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, -696689354, true) { StateActionLambdas(28, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ActionButtonContents.thirdButtonContent, composer, 805306368, 510,
                )
            }
            9 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, -696668629, false) { StateActionLambdas(29, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ActionButtonContents.fourthButtonContent, composer, 805306374, 510,
                )
            }
            10 -> {
                // From here on, callbacks come from StateActions or ExtraStateActions instead of
                // StateActionLambdas. Each gets its own integer first argument.
                val onClick: () -> Unit =
                    rememberLambda(composer, -696640210, false) { StateActions(0, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ActionButtonContents.fifthButtonContent, composer, 805306374, 510,
                )
            }
            // Branches 11 and 14 differ only in the string resource looked up through t0.d_2.e,
            // the StateActions selector and the cache key. The label is fetched again on every
            // call.
            11 -> {
                val label = t0.d_2.e(2131428021, composer)
                val onClick: () -> Unit =
                    rememberLambda(composer, 1455220826, false) { StateActions(6, state) }
                g0.d_2.i(label, null, false, false, onClick, composer, 24576, 14)
            }
            12 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 1455235478, false) { StateActions(7, state) }
                // This branch passes the literal "OK" instead of looking up a label through
                // t0.d_2.e as branches 11 and 14 do.
                g0.d_2.i("OK", null, false, false, onClick, composer, 24582, 14)
            }
            14 -> {
                val label = t0.d_2.e(2131427328, composer)
                val onClick: () -> Unit =
                    rememberLambda(composer, 334735050, false) { StateActions(10, state) }
                g0.d_2.i(label, null, false, false, onClick, composer, 24576, 14)
            }
            15 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 517298337, false) { StateActions(21, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.firstButtonContent, composer, 805306374, 510,
                )
            }
            16 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, -206401433, false) { StateActions(22, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.seventhButtonContent, composer, 805306374, 510,
                )
            }
            17 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 517828099, false) { StateActions(23, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.eighthButtonContent, composer, 805306374, 510,
                )
            }
            18 -> {
                // Column layout emitted inline: a title text above the text field.
                val modifier = S.n_2.a
                val measurePolicy = r.s_2.a(r.j_2.c, S.b_2.m, composer, 0)
                // The composer's current key hash is read first, so it can be compared after the
                // node calls below.
                val compositeKeyHash = composer.P
                val localMap = composer.m()
                val materialized = S.a_2.d(composer, modifier)
                val factory = o0.k_2.b
                composer.Y()
                // composer.O_3 picks one of two paths: with it true, l(factory) is called;
                // otherwise h0() is called. The three G.d_2.G writes that follow run on both
                // paths.
                if (composer.O_3) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                G.d_2.G(composer, measurePolicy, o0.k_2.f)
                G.d_2.G(composer, localMap, o0.k_2.e)
                val setKeyHash = o0.k_2.g
                // The key hash is written through g0.a_2.x only when O_3 is true or composer.K()
                // returns a different value. A stored value equal to compositeKeyHash skips the
                // write.
                if (composer.O_3 || composer.K() != compositeKeyHash) {
                    g0.a_2.x(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                }
                G.d_2.G(composer, materialized, o0.k_2.d)
                // The title and the text field below are both emitted after composer.Y() and
                // before the closing composer.p(true), so they end up inside this column.
                D.r1_2.b(
                    t0.d_2.e(2131427799, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 0, 0, 131070,
                )
                // This field shows the same label resource as branch 0 but caches
                // StateUpdateLambdas(9, state) under its own key, so its edits go through a
                // different selector.
                val text = state.value as String?
                val label = t0.d_2.e(2131427798, composer)
                val onValueChange: (String) -> Unit =
                    rememberLambda(composer, 517873964, false) { StateUpdateLambdas(9, state) }
                g0.d_2.n(text, label, onValueChange, null, false, false, true, false, composer, 1573248, 184)
                // Called with true only after both children, this closes the layout opened at
                // composer.Y(); moving it earlier would leave the field outside the column.
                composer.p(true)
            }
            19 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 517700957, false) { StateActions(26, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.secondButtonContent, composer, 805306374, 510,
                )
            }
            20 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 517728101, false) { StateActions(27, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.thirdButtonContent, composer, 805306374, 510,
                )
            }
            21 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 517743741, false) { StateActions(28, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.fourthButtonContent, composer, 805306374, 510,
                )
            }
            22 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 517766852, false) { StateActions(29, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.fifthButtonContent, composer, 805306374, 510,
                )
            }
            23 -> {
                // ExtraStateActions supplies the callbacks for this branch and the two after it,
                // with selectors 0, 11 and 12.
                val onClick: () -> Unit =
                    rememberLambda(composer, 517785703, false) { ExtraStateActions(0, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    ToolButtonContents.sixthButtonContent, composer, 805306374, 510,
                )
            }
            24 -> {
                val onClick: () -> Unit =
                    rememberLambda(composer, 1306774429, false) { ExtraStateActions(11, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    MenuButtonContents.firstButtonContent, composer, 805306374, 510,
                )
            }
            else -> {
                // This branch covers any index without its own case, such as 25 or a negative
                // value.
                val onClick: () -> Unit =
                    rememberLambda(composer, 1306812315, false) { ExtraStateActions(12, state) }
                D.M0_2.f(
                    onClick, null, false, null, null, null, null, null, null,
                    MenuButtonContents.secondButtonContent, composer, 805306374, 510,
                )
            }
        }
        // Every path, including the early exit above, returns Unit as the Any? result of the
        // two-argument function.
        return Unit
    }

    // Composer-backed remember: the cached lambda is recreated when the slot is empty or, if keyed, the state changed.
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> rememberLambda(composer: G.p_2, key: Int, keyedOnState: Boolean, create: () -> Any): T {
        // Each call site passes its own literal key to composer.U, and no two sites in this class
        // share a key.
        composer.U(key)
        // The && short-circuits, so composer.f(state) is only called for call sites that pass
        // true.
        val stateChanged = keyedOnState && composer.f(state)
        var lambda = composer.K()
        // The cache is rebuilt when the stored value is the same object as G.l_2.a, compared by
        // reference, or when the keyed state changed.
        if (stateChanged || lambda === G.l_2.a) {
            lambda = create()
            // Storing the new lambda with e0 makes composer.K() return it on the next call, so
            // create runs again only under the condition above.
            composer.e0(lambda)
        }
        // composer.p(false) runs on both the cached and the rebuilt path, so every U(key) call is
        // matched before returning.
        composer.p(false)
        return lambda as T
    }
}
