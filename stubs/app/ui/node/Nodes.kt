/* Readable aliases of androidx.compose.ui: DrawScope = graphics.drawscope.DrawScope, DrawModifierNode = node.DrawModifierNode. */
package app.ui.node

typealias DrawScope = androidx.compose.ui.graphics.drawscope.DrawScope

typealias DrawModifierNode = androidx.compose.ui.node.DrawModifierNode
