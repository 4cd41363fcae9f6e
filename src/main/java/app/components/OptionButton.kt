package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.hashing.AppHelpers

/** A choice among options (the break alarm's lengths): the [selected] one is filled (AppHelpers.ToggleChip). */
@Composable
fun OptionButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    onClick: () -> Unit,
) = AppHelpers.ToggleChip(text, modifier, enabled, selected, onClick)
