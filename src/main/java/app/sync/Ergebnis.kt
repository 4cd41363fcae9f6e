/*
 * Holds an imported attachment and an import status, both null by default.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Anhang

data class Ergebnis(
    val anhang: Anhang? = null,
    val fehler: ImportStatus? = null,
)
