/* Readable alias of androidx.compose.ui.graphics.Canvas. */
package graphics

typealias Canvas2 = androidx.compose.ui.graphics.Canvas
