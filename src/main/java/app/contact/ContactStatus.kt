package app.contact

/**
 * Wie sicher die Karten einer [KontaktGruppe] einem Kontakt zugeordnet sind: sicher, zu prüfen
 * oder im Konflikt (der Partnerbildschirm zählt die Gruppen je Art und hebt Konflikte hervor).
 */
enum class ContactStatus {
    SICHER,
    PRUEFEN,
    KONFLIKT,
}
