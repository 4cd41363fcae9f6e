package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Wählt eine Tageszeit (Minuten seit Mitternacht) für [state]: TimePickerAction der Art [kind] über seine G.p0_2-Sicht. */
class ValuePickerAction(private val context: Context, private val state: MutableState<Int>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        TimePickerAction(context, G.p0_2(state as State<Any?>), kind).invoke()
    }
}
