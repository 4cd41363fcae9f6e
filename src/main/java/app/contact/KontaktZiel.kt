package app.contact

/**
 * Ein mögliches Ziel einer Kontaktübernahme: ein vorhandener Kontakt und ob er der Gruppe sicher
 * (stark) zugeordnet ist; nur ein einziges starkes Ziel trägt eine Entscheidung weiter.
 */
data class KontaktZiel(val kontakt: AndroidContact, val isStark: Boolean)
