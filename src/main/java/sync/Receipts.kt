package sync

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import sicherheit.Crypto

/** Die Empfangsquittung der alten Form (baum-1). */
object Receipts {
    /** Bezeichnung im MAC einer baum-1-Quittung. */
    val QUITTUNG: ByteArray = "magnolie-baum-1-quittung".toByteArray(Charsets.UTF_8)

    /**
     * Prüft, ob [reply] die Quittung des Partners [partnerId] für genau diese [message] an [ownId]
     * ist: ihr "mac" ist der HMAC mit dem gemeinsamen [key] über Absender, Empfänger und den MAC
     * der Nachricht.
     */
    fun verify(key: ByteArray, ownId: String, partnerId: String, message: JsonObject, reply: JsonObject?): Boolean {
        val mac = (reply?.get("mac") as? JsonPrimitive)?.contentOrNull?.let { Crypto.decodeOrNull(it) } ?: return false
        val nachrichtMac = (message["mac"] as? JsonPrimitive)?.contentOrNull ?: return false
        val kern = buildJsonObject {
            put("von", partnerId)
            put("an", ownId)
            put("nachricht", nachrichtMac)
        }
        return Crypto.constantTimeEquals(mac, Crypto.mac(key, QUITTUNG, kern))
    }
}
