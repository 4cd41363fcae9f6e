/* Readable alias of androidx.compose.runtime.Composer, named only by Kotlin callers: the type G.p_2. */
package app.runtime

typealias UiComposer = G.p_2
