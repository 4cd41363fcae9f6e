package app.contact

data class ContactTransfer(val gruppe: KontaktGruppe, val ziele: ArrayList<KontaktZiel>, val fernzeit: Long, val vorauswahl: ContactPreset?) {
    /** Its contact group (ActionTask kind 16 keys the decisions by the group's id). */
    val entry: KontaktGruppe get() = gruppe

    /**
     * vorauswahl is nullable, and toString then shows vorauswahl=null.
     */
    override fun toString(): String = "KontaktUebernahme(gruppe=$gruppe, ziele=$ziele, fernzeit=$fernzeit, vorauswahl=$vorauswahl)"
}
