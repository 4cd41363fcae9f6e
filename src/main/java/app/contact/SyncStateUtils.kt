package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.Sendung
import kotlinx.serialization.json.JsonPrimitive
import java.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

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

    /** Lässt abgelaufene Einladungen, Belege und gesandte Paarungsanfragen fallen (ihr Ablauf in Sekunden, [jetztMs] in Millisekunden). */
    @JvmStatic
    fun normalisiere(zustand: Baumzustand, jetztMs: Long): Baumzustand = (jetztMs / 1000).let { jetzt ->
        zustand.copy(
            einladungen = zustand.einladungen.filter { it.gueltigBis > jetzt },
            dateiPaarungsBelege = zustand.dateiPaarungsBelege.filter { it.gueltigBis > jetzt },
            dateiPaarungsAusgang = zustand.dateiPaarungsAusgang.filter { it.gueltigBis > jetzt },
        )
    }

    /** Die erste Sendung an einen neu gepaarten Partner [kennung]: die Bitte um Abgleich (Art "sync"; mehr trägt sie in keiner Datei). */
    @JvmStatic
    fun syncMessage(kennung: String, syncEpoch: String): Sendung = Sendung(Ablage.kennung(), kennung, "sync", """{"art":"sync"}""", syncEpoch)

    /**
     * Prüft die Antwort auf eine eigene Paarungsanfrage (SyncActionFunction Modus 3): [pruefung] hält die gesandte
     * "anfrage", die "antwort", den "schluessel" der Einladung (Base64) und "gueltigBis" (Sekunden). Die Antwort gilt
     * nur vor dem Ablauf, mit genau den Feldern, die Modus 2 schreibt, Paarung und Nonce der Anfrage und dem Beweis
     * über den Schlüssel im Kontext der Antwort; sonst wird sie abgelehnt.
     */
    @JvmStatic
    fun verifyResponse(pruefung: JsonObject, jetzt: Long) {
        fun ungueltig(): Nothing = throw AppException("Die Paarungsantwort ist ung\u00fcltig.", 0)
        val gueltigBis = (pruefung["gueltigBis"] as? JsonPrimitive)?.longOrNull ?: ungueltig()
        if (gueltigBis <= jetzt) throw AppException("Die Paarungsdatei gilt nicht mehr.", 0)
        val anfrage = pruefung["anfrage"] as? JsonObject ?: ungueltig()
        val antwort = pruefung["antwort"] as? JsonObject ?: ungueltig()
        if (antwort.keys != setOf("magnolie", "paarung", "nonce", "zweig", "beweis") || antwort["magnolie"] != JsonPrimitive("baum-paarung-2-antwort") ||
            antwort["paarung"] != anfrage["paarung"] || antwort["nonce"] != anfrage["nonce"]) ungueltig()
        val zweig = antwort["zweig"] as? JsonObject ?: ungueltig()
        if (zweig.keys != setOf("kennung", "name", "oeffentlich", "port") || !isValidPublicKey((zweig["oeffentlich"] as? JsonPrimitive)?.content ?: "")) ungueltig()
        val schluessel = Base64Codec.decode((pruefung["schluessel"] as? JsonPrimitive)?.content)
        val beweis = Base64Codec.decode((antwort["beweis"] as? JsonPrimitive)?.content)
        val kontext = "magnolie-pair-response-v2\u0000".toByteArray(Charsets.UTF_8)
        if (!Base64Codec.constantTimeEquals(beweis, sicherheit.Crypto.mac(schluessel, kontext, JsonObject(antwort - "beweis")))) ungueltig()
    }
}
