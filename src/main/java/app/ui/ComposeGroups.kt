package app.ui

import androidx.compose.runtime.Composable

/** Shared list parts of the screens under the name the note list uses. */
object ComposeGroups {
    @Composable
    fun SwipeItem(anzeige: WischAnzeige, onSwipe: (Any?) -> Unit, onDelete: () -> Unit, content: @Composable () -> Unit) =
        app.components.SwipeItem(anzeige, onSwipe, onDelete, content)

    /** Ein Abschnitt der Einstellungen mit Überschrift ([bausteine.Abschnitt]). */
    @Composable
    fun SettingsSection(titel: String, inhalt: @Composable () -> Unit) = bausteine.Abschnitt(titel, null, inhalt)
}
