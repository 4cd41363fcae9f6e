package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncStand

/**
 * Kanonische Kennungen für die Schlüssel des persönlichen Abgleichs ("art\u0000id",
 * Anhänge "attachment\u0000notiz\u0000anhang"). Der Abgleichsstand führt keine Zuordnung
 * fremder Kennungen, also ist die kanonische Kennung die eigene.
 */
object CanonicalId {
    fun forItem(stand: PersonalSyncStand, id: String, kind: String): String = id

    fun forAttachment(stand: PersonalSyncStand, noteId: String, id: String): String = id
}
