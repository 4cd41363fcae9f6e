/*
 * Pairs a note id with an attachment, and toString prints it as AnhangEreignis.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Anhang

data class AttachmentEvent(
    val notizId: String,
    val anhang: Anhang,
) {
    override fun toString(): String = "AnhangEreignis(notizId=$notizId, anhang=$anhang)"
}
