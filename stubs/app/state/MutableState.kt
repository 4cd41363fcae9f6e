/* Readable alias of androidx.compose.runtime.MutableState, named only by Kotlin callers (with its type argument). */
package app.state

typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
