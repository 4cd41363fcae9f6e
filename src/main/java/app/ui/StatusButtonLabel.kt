/*
 * Picks one of two string resources per mode by comparing conflictState with BlockStatus.CONFLICT,
 * then passes the label to D.r1_2.b. Mode 0 also passes AppColors.confirmText, while any other
 * mode passes 0L in that place.
 */
package app.ui

import app.deletion.BlockStatus

/** Button text whose wording depends on whether the proposal is in conflict; [mode] picks the button. */
internal class StatusButtonLabel(
    private val conflictState: BlockStatus?,
    private val mode: Int,
) : (r.j0_2, G.p_2, Int) -> Unit {
    override fun invoke(scope: r.j0_2, composer: G.p_2, changed: Int) {
        // Calls composer.P and skips rendering only when changed and 0x11 is exactly 16 and
        // composer.B() is true. For example, changed 17 gives 17 and always renders.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
            return
        }
        // Any mode other than 0 takes the second branch. A null conflictState counts as not in
        // conflict.
        if (mode == 0) {
            val label: String
            if (conflictState == BlockStatus.CONFLICT) {
                composer.U(-465711311)
                label = t0.d_2.e(2131427789, composer)
            } else {
                composer.U(-465709133)
                label = t0.d_2.e(2131427661, composer)
            }
            composer.p(false)
            D.r1_2.b(
                label, null, AppColors.confirmText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131066,
            )
        } else {
            val label: String
            if (conflictState == BlockStatus.CONFLICT) {
                composer.U(-465676228)
                label = t0.d_2.e(2131427776, composer)
                composer.p(false)
            } else {
                composer.U(-465673175)
                label = t0.d_2.e(2131427791, composer)
                composer.p(false)
            }
            D.r1_2.b(
                label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 131070,
            )
        }
    }
}
