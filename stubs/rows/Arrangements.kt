/* Readable alias of androidx.compose.foundation.layout.Arrangement: START = Arrangement.Start. */
package rows

import androidx.compose.foundation.layout.Arrangement

object Arrangements {
    @JvmField val START: Arrangement.Horizontal = Arrangement.Start
}
