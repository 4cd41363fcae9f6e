package app.contact

data class ContactTransfer(val gruppe: KontaktGruppe, val ziele: ArrayList<KontaktZiel>, val fernzeit: Long, val vorauswahl: ContactPreset?) {
    /**
     * vorauswahl is nullable, and toString then shows vorauswahl=null.
     */
    override fun toString(): String = "KontaktUebernahme(gruppe=$gruppe, ziele=$ziele, fernzeit=$fernzeit, vorauswahl=$vorauswahl)"
}
