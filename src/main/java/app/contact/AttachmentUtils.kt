package app.contact

import app.sync2.JsonEncoder
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object AttachmentUtils {
    /** Die Anhänge in ihrer Reihenfolge; ein schon vergebener Name bekommt eine Nummer vor der Endung ("bild (2).png"). */
    @JvmStatic
    fun uniqueNames(anhaenge: List<Anhang>): List<Anhang> {
        val vergeben = HashSet<String>()
        return anhaenge.map { anhang ->
            val basis = anhang.name.substringBeforeLast('.')
            val endung = anhang.name.substring(basis.length)
            var name = anhang.name
            var nummer = 2
            while (!vergeben.add(name.lowercase())) name = "$basis (${nummer++})$endung"
            anhang.copy(name = name)
        }
    }

    /** Der Inhalt der Sendung "aufgabe" an Partner (wie CategoryHost.sync ihn schreibt) mit der Kennung ihres Absenders [von]. */
    @JvmStatic
    fun taskMessage(aufgabe: Aufgabe, von: String): JsonObject = buildJsonObject {
        put("aufgabe", JsonEncoder.json.encodeToJsonElement(Aufgabe.serializer(), aufgabe))
        put("von", von)
    }
}
