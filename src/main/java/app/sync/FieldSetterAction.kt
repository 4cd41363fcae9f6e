/*
 * Writes each incoming value into one shared MutableState. The fixed index chooses how the value
 * is cast and shaped before it is stored. A value of the wrong type throws ClassCastException at
 * the cast.
 */
package app.sync

import androidx.compose.runtime.MutableState
import app.ui.UiEvent
import app.deletion.ListDisplay

// Stores the incoming value into the state, trimmed or converted by the setter at the given index.
class FieldSetterAction(
    private val index: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // An index outside 0 to 19 falls to the else branch and stores a String.
        when (index) {
            0 -> state.value = (value as String).take(1024)
            1 -> state.value = value as String
            2 -> state.value = value as String
            3 -> {
                // คงไว้เฉพาะตัวเลข
                val digitsOnly = (value as String).filter { it.isDigit() }
                // For example, "12a-345 6" keeps "123456" and stores "12345".
                state.value = digitsOnly.take(5)
            }
            4 -> {
                // The cast only checks the event type; the event itself is discarded and true is
                // stored.
                value as UiEvent
                state.value = true
            }
            5 -> state.value = value as String
            6 -> state.value = value as Boolean
            7 -> state.value = (value as String).take(1024)
            8 -> state.value = (value as String).take(1024)
            9 -> state.value = (value as String).take(1024)
            10 -> state.value = value as Boolean
            // The state must already hold a ListDisplay, whose copy replaces only tagesgruppen.
            11 -> state.value = (state.value as ListDisplay).copy(tagesgruppen = value as Boolean)
            12 -> state.value = value as String
            13 -> state.value = value as Boolean
            14 -> state.value = value as String
            15 -> state.value = value as Boolean
            16 -> state.value = value as Boolean
            17 -> state.value = value as String
            18 -> state.value = value as Boolean
            19 -> state.value = value as String
            else -> state.value = value as String
        }
    }
}
