package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.OptionButton
import app.hashing.AppHelpers
import bausteine.Abstand

/** Die Bausteine der Partnerseite (app.ui.PartnerScreenContent) unter ihren Namen dort. */

/** Eine Schaltfläche, gefüllt solange [selected] (so die Hauptschaltfläche), sonst umrandet (AppHelpers.ToggleChip). */
@Composable
fun AppButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, selected: Boolean = true, onClick: () -> Unit) =
    AppHelpers.ToggleChip(text, modifier, enabled, selected, onClick)

/** Eine Nebenschaltfläche: umrandet, gefüllt nur, solange [selected] (app.components.OptionButton). */
@Composable
fun SecondaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, selected: Boolean = false, onClick: () -> Unit) =
    OptionButton(text, modifier, enabled, selected, onClick)

/** Ein einzeiliges Eingabefeld mit Beschriftung (AppHelpers.TextInputField). */
@Composable
fun AppTextField(value: String, label: String, onValueChange: (String) -> Unit) =
    AppHelpers.TextInputField(value, label, onValueChange)

/** Eine Zeile aus Bezeichnung und Wert. */
@Composable
fun InfoRow(label: String, value: String, modifier: Modifier?) {
    Row((modifier ?: Modifier).fillMaxWidth()) {
        Text(label, Modifier.weight(1f))
        Text(value)
    }
}

/** Senkrechter Abstand von [height] dp (bausteine.Abstand). */
@Composable
fun VerticalGap(height: Int) = Abstand(height)
