package ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ui.TimeEntryContent
import sicherung.SicherungsStatus

/**
 * Die Texte der Importseite. Der Code nennt ihre Ressourcen nicht; es sind die von keinem Code
 * benutzten Nummern neben den Abschnittstiteln dieser Seite (Platzhalter, kein geratener Text).
 */
object SicherungsTexte {
    val einleitung: @Composable () -> Unit = { Text(stringResource(2131427584)) }
    val hinweis: @Composable () -> Unit = { Text(stringResource(2131427581), fontSize = 12.sp) }
}

/** Import aus einer Datei oder einem Ordner; während eines Imports gesperrt, darunter die letzte Meldung (TimeEntryContent Art 0). */
@Composable
fun SicherungsKnoepfe(beiDatei: () -> Unit, beiOrdner: () -> Unit, status: SicherungsStatus, beschaeftigt: Boolean) =
    TimeEntryContent(0, beiDatei, beiOrdner, status, beschaeftigt)(currentComposer, 0)
