package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/** Zustand des Partner-Baums: eigene Kennung, Partner, Eingang und Kontakt-Eingang. */
@Serializable
data class Baumzustand(
    val kennung: String = "",
    val syncEpoch: String = "",
    val bluetoothAn: Boolean = false,
    val partner: List<Partner> = emptyList(),
    val eingang: List<Eingangsstueck> = emptyList(),
    val kontaktEingang: List<KontaktEingang> = emptyList(),
    val kontaktAblehnungen: List<KontaktAblehnung> = emptyList(),
    val kontaktVorschlaege: List<KontaktVorschlag> = emptyList(),
    /** Eigener öffentlicher Schlüssel und ob der Baumdienst läuft. */
    val oeffentlich: String = "",
    val dienstAn: Boolean = false,
    /** Eigener geheimer Schlüssel zum öffentlichen (Base64), Teil der eigenen Identität. */
    val geheim: String = "",
    /** Die Sendungen an Partner, die noch nicht zugestellt sind (MailboxAction, CategoryHost.probe). */
    val postfach: List<Sendung> = emptyList(),
    /** Der eigene Name im Baum (StateTransform Art 3), Teil der eigenen Identität. */
    val name: String = "",
    /** Die aus Kontakten der Partner angelegten Kontakte und die bekannten Löschstände ihrer Kontakte. */
    val kontaktSpuren: List<KontaktSpur> = emptyList(),
    val kontaktLoeschStaende: List<KontaktLoeschStand> = emptyList(),
    /** Die Paarung über Dateien: eigene offene Einladungen, Belege beantworteter Anfragen, eigene gesandte Anfragen. */
    val einladungen: List<io.gitlab.sylanor.magnolienotes.baum.Einladung> = emptyList(),
    val dateiPaarungsBelege: List<io.gitlab.sylanor.magnolienotes.baum.DateiPaarungsBeleg> = emptyList(),
    val dateiPaarungsAusgang: List<io.gitlab.sylanor.magnolienotes.baum.DateiPaarungsAusgang> = emptyList(),
    /** Der Zeitstempel, den TimeFilter 0 setzt, und ob ein Lauf die Kontakte mitverfolgt (StateUpdateLambda 1). */
    val zeitstempel: Long = 0,
    val trackContactsOnRun: Boolean = false,
    /** Der Schalter "automatisch im WLAN" der eigenen Identität (ComposeScreenLambda Art 1). */
    val automatischWlan: Boolean = false,
)

/**
 * Eine Sendung an den Partner [partnerKennung]: ihre Art und ihr Inhalt (JSON), gemacht im Abgleich
 * [syncEpoch]. Sie bleibt im Postfach, bis der Partner sie quittiert; [needsReceipt] sagt, dass sie
 * ankam, ihre Quittung aber nicht stimmte.
 */
@Serializable
data class Sendung(
    @JvmField val id: String,
    val partnerKennung: String,
    val art: String,
    val inhalt: String,
    val syncEpoch: String,
    val needsReceipt: Boolean = false,
    val delivered: Boolean = false,
    val confirmed: Boolean = false,
    val contactV3Probe: Boolean = false,
    val contactV4Probe: Boolean = false,
) {
    // Die Namen, unter denen die Partnerseite das Postfach zählt: zugestellt, Quittung offen, an wen.
    val read: Boolean get() = delivered
    fun isPending(): Boolean = needsReceipt
    val sender: String get() = partnerKennung
}

/**
 * Eingegangenes Stück eines Partners: die Art seiner Sendung, seine Kennung [von] und sein Name, der
 * Inhalt der Sendung (JSON) und wann es ankam.
 */
@Serializable
data class Eingangsstueck(
    @JvmField val id: String,
    val art: String,
    val von: String,
    val vonName: String,
    val inhalt: String,
    val empfangen: Long,
    val status: String = "",
) {
    val partnerKennung: String get() = von
}

/** Eingegangene Kontaktkarte eines Partners. */
@Serializable
data class KontaktEingang(
    val freigabeId: String,
    val partnerId: String,
    val version: Long = 0,
    @JvmField val quelle: String = "",
    val inhalt: String = "",
    /** Wann die Karte einging und wann sie verfällt (SortComparator Arten 2, 4, 5). */
    val eingegangenAm: Long = 0,
    val ablaufAm: Long = 0,
) {
    val partnerKennung: String get() = partnerId
    val partner: String get() = partnerId
}

/** Abgelehnte Kontaktkarte, erkannt am Fingerabdruck ihres Inhalts. */
@Serializable
data class KontaktAblehnung(
    val freigabeId: String,
    val partnerId: String,
    val version: Long = 0,
    @JvmField val quelle: String = "",
    val fingerabdruck: String = "",
    /** Wann die Karte abgelehnt wurde (SortComparator Art 1). */
    val abgelehntAm: Long = 0,
) {
    val partnerKennung: String get() = partnerId
}

/** Noch ungeprüfter Beleg eines baum-1-Partners. */
@Serializable
class Baum1Beleg
