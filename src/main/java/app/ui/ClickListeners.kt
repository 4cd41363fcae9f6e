/*
 * Holds two click callbacks, a main-looper Handler, a click count and a pending Runnable.
 */
package app.ui

import android.os.Handler
import android.os.Looper

class ClickListeners(val beiEinzelklick: () -> Any?, val beiVersionsklick: () -> Any?) {
    val handler = Handler(Looper.getMainLooper())
    var clicks = 0
    var pending: Runnable? = null
}
