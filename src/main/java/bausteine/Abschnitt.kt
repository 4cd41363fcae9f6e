/*
 * Two small layout pieces for settings pages: Abschnitt stacks a title, an optional description
 * and the caller's content in one padded full-width column, and Abstand adds a fixed vertical gap.
 */
package bausteine

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors

/** Ein Abschnitt einer Einstellungsseite: Titel, wahlweise eine Beschreibung, dann sein Inhalt. */
@Composable
fun Abschnitt(titel: String, beschreibung: String? = null, inhalt: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(titel, style = MaterialTheme.typography.titleMedium, color = AppColors.ListText)
        // Only a null description leaves out this line.
        if (beschreibung != null) {
            Text(beschreibung, style = MaterialTheme.typography.bodySmall, color = AppColors.HintText)
        }
        // The content sits in the same column after the heading, so it shares the 16 dp side
        // padding.
        inhalt()
    }
}

/** Senkrechter Abstand von [hoehe] dp. */
@Composable
fun Abstand(hoehe: Int) {
    Spacer(Modifier.height(hoehe.dp))
}
