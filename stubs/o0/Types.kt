/* Kotlin name of the type of androidx.compose.ui.node.ComposeUiNode.Constructor (a node factory; ComposeUiNode itself is @PublishedApi internal) under its compiled name j_2. */
package o0

typealias j_2 = () -> Any?

/* The type of TextActionModeCallback's onActionModeDestroy (the text toolbar's callback on closing its menu) under its compiled name h0_2. */
typealias h0_2 = () -> Unit
