/* Readable aliases of androidx.compose.ui.unit: Density and LayoutDirection. */
package app.ui.unit

typealias Density = androidx.compose.ui.unit.Density

typealias LayoutDirection = androidx.compose.ui.unit.LayoutDirection
