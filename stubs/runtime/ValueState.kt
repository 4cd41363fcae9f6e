/* Readable alias of androidx.compose.runtime.MutableState, named only by Kotlin callers: the type G.h0_2. */
package runtime

typealias ValueState = G.h0_2
