/* Readable alias of androidx.compose.ui.graphics.drawscope.CanvasDrawScope. */
package drawing

typealias CanvasDrawState = androidx.compose.ui.graphics.drawscope.CanvasDrawScope
