/* Readable alias of androidx.compose.runtime.MutableFloatState; G.l0 implements it. */
package compose

import androidx.compose.runtime.MutableFloatState

interface FloatValueState : MutableFloatState {
    fun floatValue(): Float
}
