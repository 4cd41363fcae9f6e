package app.sync2

/** Eigenes Profil: die Threema-Datentypen der Kontaktdaten und das vCard-Escaping beim Lesen. */
object OwnProfile {
    /** Datentypen, unter denen Threema seine Einträge in den Kontakten ablegt. */
    val threemaMimeTypes: Set<String> = setOf(
        "vnd.android.cursor.item/vnd.ch.threema.app.profile",
        "vnd.android.cursor.item/vnd.ch.threema.app.call",
    )

    fun escape(value: String): String = ContactParser.escapeVCard(value)
}

/** Das Escaping als freie Funktion (StringEscaper). */
internal fun escape(value: String): String = OwnProfile.escape(value)
