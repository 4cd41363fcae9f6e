package app.contact

/**
 * Ob "neuesten Stand nehmen" für ein Ziel der Übernahme gilt: der Stand des Partners ist neuer als
 * die letzte Änderung des Kontakts im Adressbuch.
 */
fun isEligible(uebernahme: ContactTransfer, ziel: KontaktZiel): Boolean = uebernahme.fernzeit > ziel.kontakt.providerGeaendert
