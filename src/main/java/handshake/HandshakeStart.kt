package handshake

import kotlinx.serialization.json.JsonObject

/**
 * Der Beginn eines Handschlags: die zu sendende [nachricht] (Kern plus MAC), ihr [kern] und der
 * geheime Teil des kurzlebigen Schlüsselpaars, der für die Antwort aufbewahrt wird.
 */
class HandshakeStart(
    val nachricht: JsonObject,
    val kern: JsonObject,
    val ephemerGeheim: ByteArray,
) {
    /** Die zu sendende Nachricht unter dem Namen, unter dem die Partner-Sitzung (LoadNotesStep) sie sendet. */
    val anfrage: JsonObject get() = nachricht
}
