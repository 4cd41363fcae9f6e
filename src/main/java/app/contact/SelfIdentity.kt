package app.contact

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

data class EigeneIdentitaet(
    val kennung: String,
    val name: String,
    val oeffentlich: String,
    val geheim: String,
    val port: Int
) {
    /** Der öffentliche Schlüssel unter dem Namen, den Server und Dienst-Anmeldung lesen. */
    val schluessel: String get() = oeffentlich
    val id: String get() = kennung

    // The secret key is deliberately left out of the exported JSON.
    fun toJson(): JsonObject = JsonObject(
        mapOf(
            "kennung" to JsonPrimitive(kennung),
            "name" to JsonPrimitive(name),
            "oeffentlich" to JsonPrimitive(oeffentlich),
            "port" to JsonPrimitive(port)
        )
    )
}
