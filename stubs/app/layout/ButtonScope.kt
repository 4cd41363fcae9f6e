/* Readable alias of androidx.compose.foundation.layout.RowScope, the receiver of Button content. */
package app.layout

typealias ButtonScope = androidx.compose.foundation.layout.RowScope
