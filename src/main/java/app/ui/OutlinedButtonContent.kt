/*
 * Passes text to r1_2.b at 13 sp, with the color taken from enabled and selected and the weight
 * from selected only.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import C0.l_2
import C0.s_2
import D.r1_2

@Composable
fun RowScope.OutlinedButtonContent(enabled: Boolean, selected: Boolean, text: String) =
    r1_2.b(
        text,
        color = when {
            // Checked first, so enabled=false with selected=true still gives disabledText, while
            // the weight still follows selected.
            !enabled -> AppColors.disabledText
            selected -> AppColors.selectedText
            else -> AppColors.mutedText
        },
        fontSize = 13.sp,
        fontWeight = if (selected) l_2.h else l_2.e,
        fontFamily = s_2.b
    )
