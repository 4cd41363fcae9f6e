/* Alias of androidx.compose.ui.layout.MeasurePolicy as the type of Box's measure policy (r.n_2.e). */
package m0

typealias F_2 = androidx.compose.ui.layout.MeasurePolicy
