/*
 * Carries out one activity-level step chosen by the action id: starting the application's work,
 * finishing the activity through finishAffinity, or clearing the pending pairing deep link.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.MainActivity

class MainActivityAction(
    private val activity: MainActivity,
    private val actionId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionId) {
            0 -> {
                (activity.application as MagnolieApp).starten()
                Unit
            }
            // Returns whatever finishAffinity returns, not an explicit Unit.
            1 -> activity.finishAffinity()
            // Id 2 and every unknown id do the same thing.
            2 -> {
                activity.pairingDeepLink.value = null
                Unit
            }
            else -> {
                activity.pairingDeepLink.value = null
                Unit
            }
        }
    }
}
