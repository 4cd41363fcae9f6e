package app.crypto.codec

/** Abstand der Journal-Schnappschüsse, in der Reihenfolge der Einstellungsseite; AUS schaltet das Journal ab. */
enum class JournalInterval(val millis: Long) {
    AUS(0L),
    SECHS_STUNDEN(6 * 3_600_000L),
    ZWOELF_STUNDEN(12 * 3_600_000L),
    TAEGLICH(86_400_000L),
    WOECHENTLICH(7 * 86_400_000L),
}
