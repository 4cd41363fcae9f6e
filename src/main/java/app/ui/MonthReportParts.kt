package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.hashing.AppHelpers
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

/** The entries of the month the report form (MonthAttendanceContent) is for. */
typealias ZeiterfassungManuellEintrag = Zeiteintrag

/** The report form's one-line text field (the name on the report); editable while [inklusive]. */
@Composable
fun MonthTitleField(value: String, label: String, onValueChange: (String) -> Unit, inklusive: Boolean) =
    OutlinedTextField(value = value, onValueChange = onValueChange, modifier = Modifier.fillMaxWidth(), enabled = inklusive, singleLine = true, label = { Text(label) })

/** The report form's main button (AppHelpers.LabeledButton). */
@Composable
fun MonthActionButton(title: String, triggerEnabled: Boolean, onClick: () -> Unit) =
    AppHelpers.LabeledButton(title, enabled = triggerEnabled, onClick = onClick)
