/* Readable aliases of androidx.compose.ui.unit types: DisplayDensity = Density, DrawDirection = LayoutDirection. */
package units

typealias DisplayDensity = androidx.compose.ui.unit.Density

typealias DrawDirection = androidx.compose.ui.unit.LayoutDirection
