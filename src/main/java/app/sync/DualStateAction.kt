package app.sync

/** The automatic backup's password button (kind 6, ComposeScreenLambda kind 5): opens the password dialog without switching on. */
class DualStateAction(private val confirm: G.h0_2, private val change: G.h0_2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        confirm.value = false
        change.value = ""
    }
}
