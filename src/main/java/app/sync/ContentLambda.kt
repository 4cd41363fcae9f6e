package app.sync

// Composable bodies sharing one class: [index] selects the body, [state] is the state it reads and acts on.
// All but index 13 wait in ContentLambdaParts.kt (out of the build).
class DeviceBannerComposables(
    val index: Int,
    val state: G.h0_2,
) : (Any?, Any?) -> Any? {

    /**
     * Always returns Unit. p1 must be a G.p_2 and p2 a Number; any other type throws
     * ClassCastException before any branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as G.p_2
        // Only the low two bits of p2 are tested. For p2 = 6, 6 and 3 = 2, so if composer.B() also
        // returns true, composer.P() runs and this call emits nothing.
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
            return Unit
        }
        // Indices 0 to 24 each have their own branch. Every other value, negatives included, falls
        // to else.
        when (index) {
            13 -> {
                // Branches 0 and 18 accept a null value, but here a null value throws
                // NullPointerException at text!!.
                val text = state.value as String?
                D.r1_2.b(
                    text!!, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070,
                )
            }
        }
        return Unit
    }

    // Composer-backed remember: the cached lambda is recreated when the slot is empty or, if keyed, the state changed.
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> rememberLambda(composer: G.p_2, key: Int, keyedOnState: Boolean, create: () -> Any): T {
        // Every key passed in this class is distinct, so each branch keeps its own cached handler.
        composer.U(key)
        // With keyedOnState false, composer.f is never called and a cached handler survives state
        // changes. A new one is created only when K() returns G.l_2.a.
        val stateChanged = keyedOnState && composer.f(state)
        var lambda = composer.K()
        if (stateChanged || lambda === G.l_2.a) {
            lambda = create()
            composer.e0(lambda)
        }
        // This runs on both paths, whether the handler was reused or newly created.
        composer.p(false)
        // This is an unchecked cast. The object from create must match the function type the
        // caller declares, or the caller fails when it uses the handler.
        return lambda as T
    }
}
