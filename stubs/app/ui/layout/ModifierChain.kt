/* Readable alias of androidx.compose.ui.Modifier (Kotlin callers; Java callers name Modifier). */
package app.ui.layout

typealias ModifierChain = androidx.compose.ui.Modifier
