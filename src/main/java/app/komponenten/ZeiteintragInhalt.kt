package app.komponenten

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.TimeEntryContent
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

/**
 * A time entry's pending breaks (ListItemLambda's section): TimeEntryContent's last kind, whose confirm hands
 * [eintrag] and [auswahl] to [beiAenderung]; it is disabled while [aktiv].
 */
@Composable
fun ZeiteintragInhalt(beiAenderung: (Zeiteintrag, Set<String>) -> Unit, eintrag: Zeiteintrag, auswahl: Set<String>, aktiv: Boolean) =
    TimeEntryContent(5, beiAenderung, eintrag, auswahl, aktiv)(currentComposer, 0)
