/* Readable alias of androidx.compose.ui.text.TextStyle. */
package style

typealias TextStyleSpec = androidx.compose.ui.text.TextStyle
