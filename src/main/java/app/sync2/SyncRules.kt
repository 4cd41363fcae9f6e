package app.sync2

import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Die Feldregeln der Telefonnachrichten: genau die erwarteten Schlüssel, Epochen als UUID. */
object SyncRules {
    fun checkKeys(objekt: JsonObject, schluessel: Set<String>) {
        if (objekt.keys != schluessel) throw DeletionException("Unerwartete Felder.", 0)
    }

    /** Eine Epoche ist eine UUID in ihrer kleingeschriebenen Normalform. */
    fun checkEpoch(epoche: String) {
        if (runCatching { UUID.fromString(epoche).toString() }.getOrNull() != epoche) {
            throw DeletionException("Ungültige Epoche.", 0)
        }
    }
}

/** Pflichtfelder einer Telefonnachricht mit ihrem JSON-Typ. */
object JsonFields {
    fun requireString(objekt: JsonObject, name: String): String =
        (objekt[name] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw DeletionException("Feld $name fehlt.", 0)

    fun requireLong(objekt: JsonObject, name: String): Long =
        (objekt[name] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
            ?: throw DeletionException("Feld $name fehlt.", 0)

    /** The Bluetooth pairing screen (PersonalSyncUtils' ShowSyncScreen) in the shape its restart (ScreenHostLambda kind 1) calls. */
    @JvmStatic
    fun ShowSyncScreen(changed: Int, composer: androidx.compose.runtime.Composer) = screen.compose({ app.sync2.ShowSyncScreen() }, composer, changed)
}
