package sitzung

/**
 * Eine sichere Sitzung mit einem Partner (Protokoll "baum-fs1"): ihre Kennung, der Hash des
 * Handschlag-Transkripts, der Schlüssel für die Nachricht ([kenc]) und der für die Quittung
 * ([kack]). Eine Sitzung trägt genau eine Nachricht; danach ist sie [consumed].
 */
class SecureSession(
    val sessionId: String,
    val transkript: ByteArray,
    val kenc: ByteArray,
    val kack: ByteArray,
) {
    var consumed: Boolean = false

    /** Die geprüfte Sitzung (buildSecureSession prüft die Antwort, bevor es sie liefert; LoadNotesStep). */
    fun pruefe(): SecureSession = this

    /** Löscht die Schlüssel der Sitzung, wenn der Sender sie nicht mehr braucht. */
    fun close() {
        kenc.fill(0)
        kack.fill(0)
    }
}
