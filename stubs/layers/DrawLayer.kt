/* Readable alias of androidx.compose.ui.graphics.layer.GraphicsLayer. */
package layers

typealias DrawLayer = androidx.compose.ui.graphics.layer.GraphicsLayer
