/* Readable alias of androidx.compose.foundation.layout.RowScope, the receiver of Button content (named in app.ui without an import). */
package app.ui

typealias ButtonScope = androidx.compose.foundation.layout.RowScope
