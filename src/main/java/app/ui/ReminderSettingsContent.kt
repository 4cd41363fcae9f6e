/*
 * Builds the reminder settings section in Compose from state holders the caller owns. Each input
 * reads one MutableState and writes the user's change straight back into it, so edits reach the
 * caller through recomposition. The mode chips, their fields and the option checkbox appear only
 * while timeEnabledState is true, and halloExpanded picks which of the two field groups shows. The
 * save button hands both reminder values and onSaveSettings to SaveSettingsAction.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.hashing.AppHelpers
import app.shared.SaveSettingsAction
import app.util.Formatting
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker

/**
 * Settings content for the reminder: a main toggle, a two-way mode choice with
 * its own fields, and a save button.
 */
@Suppress("LongParameterList")
class ReminderSettingsContent(
    val timeEnabledState: MutableState<Boolean>,
    val context: Context,
    val locked: Boolean,
    val numberState: MutableState<Int>,
    val faulenzerNameState: MutableState<String>,
    val faulenzerEnabledState: MutableState<Boolean>,
    val optionEnabledState: MutableState<Boolean>,
    val zeitFeierabendwecker: ZeitFeierabendwecker?,
    val zeitFaulenzerwecker: ZeitFeierabendwecker?,
    val onSaveSettings: (Any?, Any?) -> Unit,
    val halloExpanded: MutableState<Boolean>,
) {
    /**
     * Content reads the state values during composition, so a change to any of them recomposes
     * this section.
     */
    @Composable
    @Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
    fun Content() {
        Text(text = stringResource(R.string.app_ui_haelo))
        // Turning the main toggle off hides the block below but leaves the states it edits
        // untouched, so their values return when it is turned back on.
        app.ui.EntryEditorDialog.LabeledCheckbox(locked, stringResource(R.string.app_ui_label), timeEnabledState.value) { timeEnabledState.value = it }

        if (timeEnabledState.value) {
            // Two-way mode choice; the selected button is highlighted.
            Row(modifier = Modifier.fillMaxWidth()) {
                // The two chips form a pair: each click sets halloExpanded, and primary is true on
                // exactly one of them, so the chosen mode stays highlighted.
                AppHelpers.ToggleChip(
                    label = stringResource(2131427972),
                    modifier = Modifier.weight(1f),
                    enabled = !locked,
                    primary = halloExpanded.value,
                    onClick = { halloExpanded.value = true },
                )
                AppHelpers.ToggleChip(
                    label = stringResource(2131427970),
                    modifier = Modifier.weight(1f),
                    enabled = !locked,
                    primary = !halloExpanded.value,
                    onClick = { halloExpanded.value = false },
                )
            }
            // With halloExpanded true only the number chip shows; with it false the name field and
            // its checkbox show instead.
            if (halloExpanded.value) {
                // The chip's label is the current number, and its click action is remembered per
                // context and numberState, so it is rebuilt only when one of those objects
                // changes.
                AppHelpers.ToggleChip(
                    label = Formatting.formatNumber(context, numberState.value),
                    enabled = !locked,
                    onClick = remember(context, numberState) { ValuePickerAction(context, numberState, 0) },
                )
            } else {
                // Each keystroke replaces faulenzerNameState with the field's full new text.
                AppHelpers.TextInputField(
                    value = faulenzerNameState.value,
                    label = stringResource(2131427985),
                    onValueChange = { faulenzerNameState.value = it },
                    enabled = !locked,
                )
                app.ui.EntryEditorDialog.LabeledCheckbox(locked, stringResource(2131428003), faulenzerEnabledState.value) { faulenzerEnabledState.value = it }
            }
            // This checkbox sits outside the mode branch, so it shows under both modes.
            app.ui.EntryEditorDialog.LabeledCheckbox(locked, stringResource(2131427961), optionEnabledState.value) { optionEnabledState.value = it }
        }

        // Saving is only possible when the edited value exists and differs from the saved one.
        AppHelpers.ToggleChip(
            label = stringResource(R.string.app_ui_settings),
            enabled = !locked && zeitFeierabendwecker != null && zeitFeierabendwecker != zeitFaulenzerwecker,
            onClick = remember(zeitFeierabendwecker, onSaveSettings, zeitFaulenzerwecker) {
                // Keying remember on all three inputs means a new reminder value or callback
                // yields a fresh action instead of one holding stale captures.
                SaveSettingsAction(zeitFeierabendwecker, onSaveSettings, zeitFaulenzerwecker, 18)
            },
        )
    }
}
