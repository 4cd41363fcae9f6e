/*
 * Passes the label to r1_2.b in a RowScope, colored AppColors.selectedText when selected and
 * AppColors.mutedText otherwise, at 14 sp.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import C0.l_2
import C0.s_2
import D.r1_2

@Composable
fun RowScope.FilledButtonContent(selected: Boolean, label: String) =
    r1_2.b(label, color = if (selected) AppColors.selectedText else AppColors.mutedText, fontSize = 14.sp, fontWeight = l_2.g, fontFamily = s_2.b)
