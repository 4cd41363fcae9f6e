package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/** Shared list parts of the screens under the name the note list uses. */
object ComposeGroups {
    @Composable
    fun SwipeItem(anzeige: WischAnzeige, onSwipe: (Any?) -> Unit, onDelete: () -> Unit, content: @Composable () -> Unit) =
        app.components.SwipeItem(anzeige, onSwipe, onDelete, content, currentComposer, 0)

    /** Ein Abschnitt der Einstellungen mit Überschrift ([bausteine.Abschnitt]). */
    @Composable
    fun SettingsSection(titel: String, inhalt: @Composable () -> Unit) = bausteine.Abschnitt(titel, null, inhalt)
}

/**
 * The restart group of a composable whose restart is a first-commit block (ContentInvoker, ScreenContent ...):
 * [body] composes in it, and the block composes the same call again (composer, changed) when the group is
 * invalidated. The composable takes (..., composer, changed) as its restart calls it.
 */
fun restarted(key: Int, composer: Composer, restart: Function2<*, *, *>, body: @Composable () -> Unit) {
    val group = G.p_2.of(composer).W(key)
    screen.compose(body, group, 0)
    group.t()?.d = restart
}
