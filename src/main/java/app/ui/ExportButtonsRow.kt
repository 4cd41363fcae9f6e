package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.hashing.AppHelpers
import java.text.SimpleDateFormat

/**
 * Content of a flow row with four buttons: the first three actions get
 * [dateFormat] together with [onExport], the last one only [onExport].
 */
@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
class ExportButtonsRow(
    val onExport: (Any?) -> Unit,
    val dateFormat: SimpleDateFormat,
) {
    @Composable
    @Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
    fun Content() {
        // Each action is remembered per key set, so a new callback or date format rebuilds it; the
        // indices 0, 1 and 2 tell the three dated actions apart.
        AppHelpers.ToggleChip(
            label = stringResource(2131427359),
            onClick = remember(onExport, dateFormat) { ExportAction(onExport, dateFormat, 0) },
        )
        AppHelpers.ToggleChip(
            label = stringResource(2131427366),
            onClick = remember(onExport, dateFormat) { ExportAction(onExport, dateFormat, 1) },
        )
        AppHelpers.ToggleChip(
            label = stringResource(2131427373),
            onClick = remember(onExport, dateFormat) { ExportAction(onExport, dateFormat, 2) },
        )
        // Keyed on onExport alone, since this action never receives the date format.
        AppHelpers.ToggleChip(
            label = stringResource(2131427372),
            onClick = remember(onExport) { CallbackAction(0, onExport) },
        )
    }
}

/** DateFormatAction under the name ExportButtonsRow builds it by (the same three-argument shape). */
typealias ExportAction = DateFormatAction
