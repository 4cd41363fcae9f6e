package app.ui

import android.os.Handler
import android.os.Looper

class ClickListeners(val beiEinzelklick: LambdaFactory, val beiVersionsklick: ClosablePipe) {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var clickCount = 0
    var pendingAction: C.t_2? = null
}
