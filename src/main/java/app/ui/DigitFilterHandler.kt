package app.ui

import compose.ValueState
import kotlin.text.take
import kotlin.text.toIntOrNull

// =============================================================================================
// ZIFFERNFELD
// Laesst nur Ziffern zu (hoechstens drei bzw. zwei) und meldet gueltige Werte weiter.
// =============================================================================================

/** The retention field's filter under the name ComposeScreenLambda kind 5 uses. */
typealias SettingsValueChange = DigitFilterHandler

class DigitFilterHandler(
    private val callbacks: BackupSettingsCallbacks,
    private val inputState: ValueState,
    private val filterMode: Int
) : Function1<String, Unit> {

    override fun invoke(eingabe: String) {
        // filterMode 0 feeds maximum (the snapshot count); any other value feeds restore.
        if (filterMode == 0) {
            // Non-digits are removed before truncation, so "1a2b34" becomes "123".
            val nurZiffern = eingabe.filter { it.isDigit() }.take(3)
            // The field shows every digit string, even "0" or "101". Only 1..100 is reported.
            inputState.value = nurZiffern

            (inputState.value as String).toIntOrNull()?.takeIf { it in 1..100 }?.let { callbacks.maximum(it) }
        } else {
            val nurZiffern = eingabe.filter { it.isDigit() }.take(2)
            // An empty string, "1" or "31" stays visible but reaches no callback.
            inputState.value = nurZiffern

            (inputState.value as String).toIntOrNull()?.takeIf { it in 2..30 }?.let { callbacks.restore(it) }
        }
    }
}
