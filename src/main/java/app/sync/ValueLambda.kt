package app.sync

import androidx.compose.runtime.MutableState
import app.ui.ContactActionHandlers

/**
 * Ein Rückruf für einen eingegebenen Wert; [art] wählt, was er damit tut. Art 19 ist der eigene Name im Baum
 * (ComposeScreenLambda Art 1): der Wert kommt in den Namenszustand [zustand] und geht an beiName der
 * Partnerseite [ziel].
 */
@Suppress("UNCHECKED_CAST")
class ValueLambda(val art: Int, val ziel: Any?, val zustand: Any?) : (Any?) -> Unit {
    override fun invoke(wert: Any?) {
        when (art) {
            19 -> {
                (zustand as MutableState<Any?>).value = wert
                (ziel as ContactActionHandlers).beiName(wert)
            }
        }
    }
}
