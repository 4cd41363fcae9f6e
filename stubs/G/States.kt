/*
 * Aliases of androidx.compose.runtime.State and MutableState under their compiled names (h1_2 the
 * State, h0_2 the MutableState, p0_2 the object behind them) and their readable names. p0_2 hands
 * every read and write on to a real snapshot state, so reads still recompose; l0 does the same for
 * a real MutableFloatState.
 */
package G

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

interface h1_2 : State<Any?>

interface h0_2 : h1_2, MutableState<Any?>

/** State.getValue() as compiled code calls it from Kotlin. */
fun h1_2.getValue(): Any? = value

class p0_2(private val state: State<Any?>) : h0_2, runtime.StateCell, runtime.ComposerValue, app.compose.MutableState,
    app.runtime.MutableState {
    override var value: Any?
        get() = state.value
        set(value) {
            (state as MutableState<Any?>).value = value
        }

    override fun component1(): Any? = value

    override fun component2(): (Any?) -> Unit = { value = it }

    override fun toString(): String = "p0_2(value=$value)"

    /** Two views of the same real state are equal, so a new view of it counts as unchanged. */
    override fun equals(other: Any?): Boolean = other is p0_2 && other.state === state

    override fun hashCode(): Int = System.identityHashCode(state)
}

class l0(private val state: MutableFloatState) : MutableFloatState by state {
    fun g(): Float = state.floatValue

    fun h(value: Float) {
        state.floatValue = value
    }

    fun floatValue(): Float = state.floatValue
}
