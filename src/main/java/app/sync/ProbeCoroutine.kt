package app.sync

import app.contact.CategoryHost

/** Startet die Sonde mit der Grenze 64; Fehler der Sonde werden verworfen. */
internal class ProbeCoroutine(
    private val manager: CategoryHost,
) {
    suspend fun run() {
        // runCatching catches every Throwable, so nothing escapes run().
        runCatching { manager.probe(64) }
    }
}
