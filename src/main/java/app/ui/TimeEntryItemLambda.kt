/*
 * Renders the Zeiteintrag at index i of entries as a section whose body is a StringUpdateAction
 * built from stand, the entry, expanded and resultState.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import app.hashing.AppHelpers

// Listeneintrag, der einen einzelnen Zeiteintrag als Abschnitt darstellt
@Suppress("Unchecked_Cast")
class TimeEntryItemLambda(
    val entries: ArrayList<*>,
    val stand: ZeiterfassungStand,
    val expanded: Boolean,
    val resultState: G.h0_2
) : Lambda<Unit>(4), Function4<s.c_2, Int, G.p_2, Int, Unit> {
    override fun invoke(
        lazyItemScope: s.c_2,
        i: Int,
        composer: G.p_2,
        i2: Int
    ): Unit {
        // i2 is widened: with bits 6 clear, f(lazyItemScope) adds 4 or 2; with bits 48 clear, d(i)
        // adds 32 or 16.
        var i3 = if (i2 and 6 == 0) {
            (if (composer.f(lazyItemScope)) 4 else 2) or i2
        } else {
            i2
        }
        if (i2 and 48 == 0) {
            i3 = i3 or if (composer.d(i)) 32 else 16
        }

        // Skipping needs i3 and 147 equal to 146: i2 = 128 with both checks false gives 146 and
        // may skip, while i2 = 0 with both true gives 36 and always draws.
        if (i3 and 147 == 146 && composer.B()) {
            composer.P()
        } else {
            // An index outside entries throws IndexOutOfBoundsException before anything is drawn.
            val zeiteintrag = entries[i] as Zeiteintrag
            composer.U(1832368750)

            AppHelpers.composeSection(
                t0.d_2.e(2131427468, composer),
                null,
                null,
                null,
                O.t_2.b(
                    -1632813245,
                    StringUpdateAction(
                        stand,
                        zeiteintrag,
                        expanded,
                        resultState
                    ),
                    composer
                ),
                composer,
                24576,
                14
            )

            composer.p(false)
        }
    }
}
