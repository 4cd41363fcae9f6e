package app.crypto.codec

/** Abstand der Journal-Schnappschüsse; AUS schaltet das Journal ab. */
enum class JournalInterval(val millis: Long) {
    AUS(0L),
    STUENDLICH(3_600_000L),
    TAEGLICH(86_400_000L),
    WOECHENTLICH(7 * 86_400_000L),
}
