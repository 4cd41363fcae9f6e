/*
 * Readable aliases in app.ui, called with named arguments from composable code:
 * BasicTextBlock(text, color) = androidx.compose.material3.Text(text, color = color), and
 * BasicTextBlock(label, value) = Text("label: value");
 * adjustableString(res) = androidx.compose.ui.res.stringResource(res).
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun BasicTextBlock(text: String, color: Color = Color.Unspecified) = Text(text, color = color)

/** A label and its value (EintragDetails' rows) as one Text. */
@Composable
fun BasicTextBlock(label: String, value: String) = Text("$label: $value")

@Composable
fun adjustableString(res: Int): String = stringResource(res)
