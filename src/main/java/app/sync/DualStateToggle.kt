package app.sync

import app.ui.BackupSettingsCallbacks

/**
 * The automatic backup's switch (kind 23, ComposeScreenLambda kind 5): switching on without a password
 * opens the password dialog ([change] "") and marks that saving it switches on ([confirm]); otherwise
 * the switch goes to the callbacks.
 */
class DualStateToggle(
    private val callbacks: BackupSettingsCallbacks,
    private val confirm: G.h0_2,
    private val change: G.h0_2,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (on && !callbacks.limits.passwordSet) {
            confirm.value = true
            change.value = ""
        } else {
            callbacks.beiAutoAktiv(on)
        }
    }
}
