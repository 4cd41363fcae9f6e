package app.actions

import android.view.ViewConfiguration
import app.ui.ClickListeners

/**
 * The version entry's tap in the app menu (ProposalDialogContent kind 1, the only kind a file names: 7).
 * Every tap goes to beiVersionsklick (the taps toward the developer flag); a tap that no other follows
 * within the double-tap timeout is a single click (beiEinzelklick).
 */
class LambdaFactory(private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        val listeners = target as ClickListeners
        listeners.pending?.let(listeners.handler::removeCallbacks)
        listeners.clicks++
        listeners.beiVersionsklick()
        val einzeln = Runnable { if (listeners.clicks == 1) listeners.beiEinzelklick() else listeners.clicks = 0 }
        listeners.pending = einzeln
        listeners.handler.postDelayed(einzeln, ViewConfiguration.getDoubleTapTimeout().toLong())
    }
}
