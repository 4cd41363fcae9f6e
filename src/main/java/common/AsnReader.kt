package common

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable

/** A text the user edits (ComposableWrapper kind 1 restarts it): each change goes to [onChange]. */
object AsnReader {
    @JvmStatic
    @Composable
    fun render(text: String, onChange: (String) -> Unit) = OutlinedTextField(value = text, onValueChange = onChange)
}
