/* Readable alias of androidx.compose.foundation.layout.Arrangement: top = Arrangement.Top. */
package layout

import androidx.compose.foundation.layout.Arrangement

object Arrangements {
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
}
