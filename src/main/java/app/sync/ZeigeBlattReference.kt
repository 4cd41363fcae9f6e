/*
 * Stores the number it receives as the page state; for 6, it first also sets the tracking state to
 * "tracking".
 */
package app.sync

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

class ZeigeBlattReference(
        private val trackingState: MutableState<String>,
        private val blatt: MutableState<Int>
) : Function1<Any?, Any?> {
        override fun invoke(p1: Any?): Any? { val b = (p1 as Number).toInt()
        if (b == 6) { trackingState.value = "tracking" }
        blatt.value = b
        return Unit
         }
}
