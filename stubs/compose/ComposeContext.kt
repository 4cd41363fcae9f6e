/* Readable alias of androidx.compose.runtime.Composer, named only by Kotlin callers: the type G.p_2. */
package compose

typealias ComposeContext = G.p_2
