/*
 * Pairs a note prepared for sending with its message kind.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Notiz

internal data class VorbereiteteNotiz(
    val notiz: Notiz,
    val art: String,
)
