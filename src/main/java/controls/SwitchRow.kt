package controls

import androidx.compose.runtime.Composable
import ui.SchalterZeile

/** Eine Zeile mit Beschriftung und Schalter (ui.SchalterZeile). */
@Composable
fun SwitchRow(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) = SchalterZeile(text, checked, onCheckedChange)
