/* Part of the Compose runtime aliases: hands G.d_2.G on to the real Updater.set. */
@file:JvmName("Updaters")

package G

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

fun set(composer: Composer, value: Any?, block: (Any?, Any?) -> Unit) = Updater<Any?>(composer).set(value, block)
