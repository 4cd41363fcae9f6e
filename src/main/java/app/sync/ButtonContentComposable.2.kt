package app.sync

import D.r1_2
import G.p_2
import io.gitlab.sylanor.magnolienotes.R
import r.j0_2
import t0.d_2

class ButtonContentComposable(
    private val kind: Int,
) : (j0_2, p_2, Int) -> Unit {

    /**
     * Shared instances; each one's kind selects a single string label.
     */
    companion object {

        val textButtonA = ButtonContentComposable(0)

        val textButtonB = ButtonContentComposable(1)

        val textButtonC = ButtonContentComposable(2)

        val textButtonD = ButtonContentComposable(3)

        val buttonA = ButtonContentComposable(4)

        val buttonB = ButtonContentComposable(5)

        val textButtonE = ButtonContentComposable(6)

        val textButtonF = ButtonContentComposable(7)
    }

    override fun invoke(scope: j0_2, currentComposer: p_2, changedFlags: Int) {

        @androidx.annotation.StringRes
        val stringRes = when (kind) {
            0 -> R.string.sync_server
            1 -> R.string.sync_find_computer
            2 -> R.string.app_cancel
            3 -> R.string.app_save
            4 -> R.string.sync_changes_apply
            5 -> R.string.sync_changes_discard
            6 -> R.string.sync_server_close
            else -> R.string.app_save
        }

        val composer = currentComposer
        val changed = changedFlags

        // The text is emitted unless changed masked with 17 equals 16 and composer.B() returns
        // true; in that case composer.P() runs instead.
        if (changed and 17 != 16 || !composer.B()) {
            r1_2.b(
                d_2.e(stringRes, composer),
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
                131070,
            )
        } else {
            composer.P()
        }

        return
    }
}
