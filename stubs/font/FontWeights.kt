/*
 * Readable alias of a androidx.compose.ui.text.font.FontFamily constant under the name PairListContent's rows
 * use (Text's fontFamily argument, by the call's default mask); the compiled code names only the alias, so it is
 * taken as FontFamily.SansSerif, the family of the note editor's small texts.
 */
package font

import androidx.compose.ui.text.font.FontFamily

object FontWeights {
    @JvmField val itemWeight = FontFamily.SansSerif
}
