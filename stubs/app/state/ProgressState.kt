/* Readable alias of androidx.compose.runtime.MutableFloatState; G.l0 implements it. */
package app.state

import androidx.compose.runtime.MutableFloatState

interface ProgressState : MutableFloatState
