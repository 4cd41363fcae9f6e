/*
 * Adds a single lazy-list item: a section titled from a string resource whose body is
 * ZeiteintragInhalt, which receives the callback, entry, selection set and the aktiv flag last.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import bausteine.Abschnitt
import app.komponenten.ZeiteintragInhalt
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

internal fun LazyListScope.zeiteintragAbschnitt(
    aktiv: Boolean,
    beiAenderung: (Zeiteintrag, Set<String>) -> Unit,
    eintrag: Zeiteintrag,
    auswahl: Set<String>,
) {
    item {
        Abschnitt(stringResource(2131427982)) {
            ZeiteintragInhalt(beiAenderung, eintrag, auswahl, aktiv)
        }
    }
}
