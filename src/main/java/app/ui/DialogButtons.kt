/*
 * Provides three dialog buttons that all render a TextButton whose click hides the dialog by
 * writing false into the shared visibility state. Their bodies are identical, so they differ only
 * by name.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Each button stays disabled while [busy] is set.

@Composable
fun SaveDialogButton(
    busy: Boolean,
    visible: MutableState<Boolean>,
    label: @Composable RowScope.() -> Unit
) {
    // The label lambda is passed on unchanged as the button content, in RowScope.
    TextButton(onClick = { visible.value = false }, enabled = !busy, content = label)
}

@Composable
fun ConfirmDialogButton(
    busy: Boolean,
    visible: MutableState<Boolean>,
    label: @Composable RowScope.() -> Unit
) {
    TextButton(onClick = { visible.value = false }, enabled = !busy, content = label)
}

@Composable
fun CloseDialogButton(
    busy: Boolean,
    visible: MutableState<Boolean>,
    label: @Composable RowScope.() -> Unit
) {
    TextButton(onClick = { visible.value = false }, enabled = !busy, content = label)
}
