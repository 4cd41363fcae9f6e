/* Alias of androidx.compose.runtime.CompositionLocalMap (the type of G.p_2.m()). */
package G

typealias t0_2 = androidx.compose.runtime.CompositionLocalMap
