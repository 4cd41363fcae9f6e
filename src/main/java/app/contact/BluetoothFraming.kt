/*
 * Sends and receives JSON messages over a byte stream. Each frame is a four-byte big-endian length
 * followed by that many UTF-8 bytes of an object that holds "pfad" and "nutzlast". writeFrame and
 * readFrame share the same 41943040-byte limit, so the reader accepts any frame the writer lets
 * through.
 */
package app.contact

import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** Längengerahmte Bluetooth-Nachrichten aus Pfad und Nutzlast. */
internal object BluetoothFraming {
    fun writeFrame(hinaus: DataOutputStream, pfad: String, nutzlast: JsonObject) {
        val rahmen = JsonObject(mapOf("pfad" to kotlinx.serialization.json.JsonPrimitive(pfad), "nutzlast" to nutzlast))
        val text = Json.encodeToString(JsonObject.serializer(), rahmen).toByteArray(Charsets.UTF_8)
        // Höchstens 40 MiB pro Rahmen
        if (text.size > 41943040) throw AppException("Die Nachricht ist zu groß für Bluetooth.")
        hinaus.writeInt(text.size)
        hinaus.write(text)
        hinaus.flush()
    }

    fun readFrame(herein: DataInputStream): JsonObject {
        val länge = herein.readInt()
        // A zero or negative length is rejected as well, so a corrupt header never leads to an
        // empty or negative-size allocation.
        if (länge <= 0 || länge > 41943040) throw AppException("Der Bluetooth-Rahmen ist ungültig.")
        val bytes = ByteArray(länge)
        herein.readFully(bytes)
        // Returns the whole frame with path and payload together, and a JSON value that is not an
        // object makes jsonObject throw.
        return Json.parseToJsonElement(String(bytes, Charsets.UTF_8)).jsonObject
    }
}
