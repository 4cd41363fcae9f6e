/*
 * Readable aliases in app.ui, called with named arguments from composable code:
 * BasicTextBlock(text, color) = androidx.compose.material3.Text(text, color = color);
 * adjustableString(res) = androidx.compose.ui.res.stringResource(res).
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun BasicTextBlock(text: String, color: Color = Color.Unspecified) = Text(text, color = color)

@Composable
fun adjustableString(res: Int): String = stringResource(res)
