package utils

import app.contact.EigeneIdentitaet
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import sicherheit.Crypto

/** Die Nachricht der alten Form (Protokoll baum-1) und Lesehilfen für ihre Felder. */
object Toolkit {
    /** Bezeichnung im MAC einer baum-1-Nachricht. */
    val NACHRICHT: ByteArray = "magnolie-baum-1-nachricht".toByteArray(Charsets.UTF_8)

    /**
     * Eine baum-1-Nachricht von [eigen] an den Partner: Absender, Empfänger, Zähler und Inhalt,
     * gesichert mit dem HMAC des gemeinsamen Schlüssels beider Partner.
     */
    fun buildLegacyMessage(
        eigen: EigeneIdentitaet,
        partnerKennung: String,
        partnerOeffentlich: String,
        inhalt: JsonObject,
        zaehler: Long,
    ): JsonObject {
        val kern = buildJsonObject {
            put("magnolie", "baum-1")
            put("von", eigen.kennung)
            put("an", partnerKennung)
            put("zaehler", zaehler)
            put("inhalt", inhalt)
        }
        val schluessel = Crypto.sharedKey(eigen.geheim, partnerOeffentlich, eigen.kennung, partnerKennung)
        try {
            return JsonObject(kern + ("mac" to JsonPrimitive(Crypto.encode(Crypto.mac(schluessel, NACHRICHT, kern)))))
        } finally {
            schluessel.fill(0)
        }
    }

    /** Die Zahl unter [key], oder null, wenn das Feld fehlt oder keine ganze Zahl ist. */
    fun longOf(message: JsonObject, key: String): Long? = (message[key] as? JsonPrimitive)?.longOrNull
}
