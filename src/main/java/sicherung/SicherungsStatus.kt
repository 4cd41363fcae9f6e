package sicherung

/** Ergebnis des letzten Imports aus Datei oder Ordner: die Meldung und ob er fehlschlug. */
data class SicherungsStatus(val meldung: String? = null, val fehler: Boolean = false)
