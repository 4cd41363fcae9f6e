/* Readable alias of androidx.compose.runtime.MutableFloatState, named only by Kotlin callers: the type G.l0. */
package compose

typealias FloatValueState = G.l0
