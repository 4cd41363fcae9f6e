package io.gitlab.sylanor.magnolienotes

import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt

/**
 * Zustand des App-Starts: laedt noch, ist bereit oder ist mit einem Fehler
 * abgebrochen.
 */
sealed interface StartZustand {
    data object Laden : StartZustand
    data object Bereit : StartZustand
    /**
     * This is a data class, so equality compares the error kind.
     */
    data class Fehler(val art: StartFehlerArt) : StartZustand
}
