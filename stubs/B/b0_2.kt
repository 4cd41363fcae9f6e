/* Alias of androidx.compose.animation.SplineBasedFloatDecayAnimationSpec(density). */
package B

typealias b0_2 = androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
