package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import java.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** Hilfen für den Baumzustand. */
object SyncStateUtils {
    /** Ein öffentlicher Schlüssel ist Base64 für genau 32 Bytes (X25519). */
    @JvmStatic
    fun isValidPublicKey(text: String): Boolean =
        runCatching { Base64.getDecoder().decode(text).size == 32 }.getOrDefault(false)

    /** Nimmt [partner] auf; ein Partner mit gleicher Kennung wird ersetzt, wenn [ersetzen] gilt. */
    @JvmStatic
    fun withPartner(zustand: Baumzustand, partner: Partner, ersetzen: Boolean): Baumzustand = when {
        zustand.partner.none { it.kennung == partner.kennung } -> zustand.copy(partner = zustand.partner + partner)
        ersetzen -> zustand.copy(partner = zustand.partner.map { if (it.kennung == partner.kennung) partner else it })
        else -> zustand
    }

    @JvmStatic
    fun mitPartner(zustand: Baumzustand, partner: Partner): Baumzustand = withPartner(zustand, partner, true)

    /**
     * Liest den Text einer Einladung (ein JSON-Objekt mit "einlader", "ziel" und "gueltigBis" in
     * Sekunden) und gibt seine Felder; eine unlesbare oder zu [jetzt] abgelaufene Einladung gilt nicht.
     */
    @JvmStatic
    fun parseFields(jetzt: Long, text: String): JsonObject {
        val felder = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
            ?: throw AppException("Die Einladung ist ung\u00fcltig.", 0)
        val gueltigBis = runCatching { felder.getValue("gueltigBis").jsonPrimitive.long }.getOrNull()
            ?: throw AppException("Die Einladung ist ung\u00fcltig.", 0)
        if (gueltigBis <= jetzt) throw AppException("Die Einladung gilt nicht mehr.", 0)
        return felder
    }
}
