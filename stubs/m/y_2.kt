/* Alias of androidx.compose.animation.core.generateDecayAnimationSpec (DecayAnimationSpecImpl of a FloatDecayAnimationSpec). */
package m

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec

fun y_2(spec: FloatDecayAnimationSpec): DecayAnimationSpec<Float> = spec.generateDecayAnimationSpec()
