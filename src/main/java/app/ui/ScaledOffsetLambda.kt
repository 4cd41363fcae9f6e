package app.ui

import kotlin.math.roundToInt

// Verschiebt horizontal um den mit dem Faktor skalierten Zustandswert.
@Suppress("Unchecked_Cast")
class ScaledOffsetLambda(
    val scale: Float,
    val state: G.l0
) : (J0.b_2) -> J0.h_2 {
    /**
     * For state 10.4 and scale 1.5, 15.6 rounds to 16; the vertical part stays 0.
     */
    override fun invoke(dp: J0.b_2): J0.h_2 =
        J0.h_2(
            t1.J_2.g(
                (state.g() * scale).roundToInt(),
                0
            )
        )
}
