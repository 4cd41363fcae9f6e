/*
 * Readable alias of a androidx.compose.ui.text.font.FontWeight constant under the name the time trash's
 * headings use (TrashScreenLambda kind 5); the compiled code names only the alias, so it is taken as
 * FontWeight.SemiBold.
 */
package app.text

import androidx.compose.ui.text.font.FontWeight

object FontWeights {
    @JvmField val EMPHASIS = FontWeight.SemiBold
}
