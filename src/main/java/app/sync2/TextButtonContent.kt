/*
 * Emits a text button's label: invoke maps kind to a string resource, resolves it through the
 * composer and hands it to r1_2.b with every other argument fixed; the companion holds one shared
 * instance for each kind 0 to 3.
 */
package app.sync2

import D.r1_2
import G.p_2
import io.gitlab.sylanor.magnolienotes.R
import r.j0_2
import t0.d_2

/** Label content of a text button; [kind] selects the string shown. */
internal class TextButtonContent(private val kind: Int) :
    Function3<j0_2, p_2, Int, Unit> {
    override fun invoke(p1: j0_2, composer: p_2, changed: Int) {
        // When the masked changed bits equal 16 and composer.B() is true, only composer.P() runs
        // and no text is emitted.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            val resId = when (kind) {
                0 -> R.string.save_button
                // Kinds 1 and 2 both show the back label; 3 and any other value show close.
                1, 2 -> R.string.back_button
                else -> R.string.close_button
            }
            r1_2.b(
                d_2.e(resId, composer),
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
        }
    }

    companion object {
        val first = TextButtonContent(0)
        val second = TextButtonContent(1)
        val third = TextButtonContent(2)
        val fourth = TextButtonContent(3)
    }
}
