/*
 * Supplies fixed button row contents, chosen by kind: 0 shows a menu glyph, 1 a first-entry hint
 * label, and any other value an OK label. invoke adapts the composable RowScope content to the raw
 * (RowScope, Composer, Int) function shape. It does this by casting a composable lambda and
 * calling it with the given composer and changed flags. The companion exposes one shared instance
 * for each of the three kinds.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.sp
import app.sync2.LambdaDispatcher
import io.gitlab.sylanor.magnolienotes.R

class TextButtonContent2(private val kind: Int) : (RowScope, androidx.compose.runtime.Composer, Int) -> Unit {
    /** The content as the composable lambda its holder (ContactEntries) hands to O.o_2. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, composer: androidx.compose.runtime.Composer, changed: Int) =
        (@Composable { scope.Content() } as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)

    @Composable
    fun RowScope.Content(): Unit =
        when (kind) {
            0 -> {
                // clearAndSetSemantics replaces the glyph's own text in the accessibility tree
                // with whatever the remembered LambdaDispatcher(13) block sets. remember keeps
                // that one instance across recompositions.
                Text(
                    text = "☰",
                    modifier = Modifier.clearAndSetSemantics(remember { LambdaDispatcher(13) } as androidx.compose.ui.semantics.SemanticsPropertyReceiver.() -> Unit),
                    color = AppColors.ButtonText,
                    fontSize = 24.sp,
                )
            }

            1 -> {
                Text(
                    text = stringResource(R.string.kv_first_entry),
                    color = AppColors.HintText,
                )
            }

            else -> {
                // This branch catches every kind besides 0 and 1, so TextButtonContent2(5) also
                // shows btn_ok.
                Text(
                    text = stringResource(R.string.btn_ok),
                    color = AppColors.ButtonText,
                )
            }
        }

    companion object {
        @JvmField val MENU_BUTTON_CONTENT = TextButtonContent2(0)
        @JvmField val FIRST_BUTTON_CONTENT = TextButtonContent2(1)
        @JvmField val SECOND_BUTTON_CONTENT = TextButtonContent2(2)
    }
}
