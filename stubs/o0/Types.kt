/* Kotlin name of the type of androidx.compose.ui.node.ComposeUiNode.Constructor (a node factory; ComposeUiNode itself is @PublishedApi internal) under its compiled name j_2. */
package o0

typealias j_2 = () -> Any?
