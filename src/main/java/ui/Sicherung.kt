package ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ui.AppColors
import io.gitlab.sylanor.magnolienotes.R
import sicherung.SicherungsStatus

/**
 * Die Texte der Importseite. Der Code nennt ihre Ressourcen nicht; es sind die von keinem Code
 * benutzten Nummern neben den Abschnittstiteln dieser Seite (Platzhalter, kein geratener Text).
 */
object SicherungsTexte {
    val einleitung: @Composable () -> Unit = { Text(stringResource(2131427584)) }
    val hinweis: @Composable () -> Unit = { Text(stringResource(2131427581), fontSize = 12.sp) }
}

/** Import aus einer Datei oder einem Ordner; während eines Imports gesperrt, darunter die letzte Meldung. */
@Composable
fun SicherungsKnoepfe(beiDatei: () -> Unit, beiOrdner: () -> Unit, status: SicherungsStatus, beschaeftigt: Boolean) {
    OutlinedButton(onClick = beiDatei, enabled = !beschaeftigt, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.import_button)) }
    OutlinedButton(onClick = beiOrdner, enabled = !beschaeftigt, modifier = Modifier.fillMaxWidth()) { Text(stringResource(2131427585)) }
    if (beschaeftigt) CircularProgressIndicator()
    if (status != null) {
        val fehler = status.message.isNotBlank()
        val meldung = if (fehler) status.message else stringResource(R.string.ordner_import_ergebnis, status.notes, status.skipped, status.failed)
        Text(status.name + ": " + meldung, color = if (fehler) Color(AppColors.accent.toULong()) else Color(AppColors.textMuted.toULong()))
    }
}
