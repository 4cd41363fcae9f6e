package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktNachricht
import kotlinx.serialization.json.Json

/** Vergleicht und vereint Kontaktdaten, wie ContactSync Rohkontakte zusammenführt und Rückschreibungen prüft. */
object KontaktMatcher {
    private val json = Json { encodeDefaults = true }

    /** Die Teile des vCard-Namens (N): Familienname, Vorname, weitere Namen, Präfix, Suffix. */
    fun fieldValues(daten: KontaktDaten): List<String> = VCardFormat.nameParts(daten)

    /** [basis] um [neu] ergänzt: ein leeres Feld nimmt den Wert aus [neu], Listen nehmen dessen weitere Einträge auf. */
    fun mergeDaten(neu: KontaktDaten, basis: KontaktDaten): KontaktDaten = basis.copy(
        firstName = basis.firstName.ifBlank { neu.firstName },
        lastName = basis.lastName.ifBlank { neu.lastName },
        company = basis.company.ifBlank { neu.company },
        jobTitle = basis.jobTitle.ifBlank { neu.jobTitle },
        birthday = basis.birthday.ifBlank { neu.birthday },
        note = basis.note.ifBlank { neu.note },
        phones = (basis.phones + neu.phones).distinct(),
        emails = (basis.emails + neu.emails).distinct(),
        addresses = (basis.addresses + neu.addresses).distinct(),
        website = basis.website.ifBlank { neu.website },
        displayName = basis.displayName.ifBlank { neu.displayName },
        vcardNames = basis.vcardNames.ifEmpty { neu.vcardNames },
        additionalLines = if (basis.additionalLines == null && neu.additionalLines == null) null
            else (basis.additionalLines.orEmpty() + neu.additionalLines.orEmpty()).distinct(),
        alias = basis.alias.ifBlank { neu.alias },
        jubilaeum = basis.jubilaeum.ifBlank { neu.jubilaeum },
        bild = basis.bild.ifBlank { neu.bild },
    )

    /** Gruppentitel mehrerer Rohkontakte als eine Liste, je Gruppe einmal (ContactMerger.normalizeTitleList). */
    fun mergeLists(titel: List<String>): List<String> = ContactMerger.normalizeTitleList(titel)

    /** Die Vergleichsform eines Kontakts: alle Felder als JSON, die Gruppen vereinheitlicht. */
    fun canonical(daten: KontaktDaten): String =
        json.encodeToString(KontaktDaten.serializer(), daten.copy(groups = daten.groups?.let(::mergeLists)))

    /** Der Fingerabdruck eines Karteninhalts (SHA-256), an dem eine Ablehnung die Karte wiedererkennt. */
    fun fingerabdruck(inhalt: String): String = app.deletion.sha256Hex(inhalt)

    /** Ob [nachricht] neuer ist als der Stand [version] vom Zeitpunkt [zeit]: eine höhere Fassung, oder dieselbe später. */
    fun istNeuer(nachricht: KontaktNachricht, version: Long, zeit: Long): Boolean =
        nachricht.version > version || nachricht.version == version && nachricht.zeit > zeit

    // The text forms ActionDispatcher2 13-15 hand on (no file says where): a name HTML-escaped, a value with its
    // whitespace collapsed and an address, each lowercased as FieldSelector compares them.
    fun nameEscape(text: String): String = app.crypto.codec.MagnolieEncoder.escapeHtml(text)
    fun normalWert(text: String): String = FieldSelector(3)(text) as String
    fun normalEmail(text: String): String = FieldSelector(22)(text) as String
}
