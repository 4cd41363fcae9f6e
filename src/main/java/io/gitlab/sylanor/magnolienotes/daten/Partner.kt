package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

// Ein gekoppeltes Gegenstueck mit seinen Verbindungsdaten und dem Stand des Abgleichs.
@Serializable
data class Partner(
    @JvmField val kennung: String,
    val name: String = "",
    val oeffentlich: String = "",
    val adresse: String = "",
    val port: Int = 8737,
    val fernAdresse: String = "",
    val fernPort: Int = 8737,
    val bluetooth: String = "",
    val bestaetigt: Boolean = false,
    val vertraut: Boolean = false,
    val kontaktSync: Boolean = false,
    val kontaktLoeschSync: Boolean = false,
    val wartet: Boolean = false,
    val paarungGueltigBis: Long = 0,
    val code: String = "",
    val protokoll: String = "baum-fs1",
    val zuletzt: Long = 0,
    val zaehlerRaus: Long = 0,
    val zaehlerRein: Long = 0,
    val gesehen: List<String> = emptyList(),
    val kontaktSyncFassungen: List<Int> = listOf(1),
    val kontaktImportFassungen: List<Int> = listOf(1),
    val baum1Belege: List<Baum1Beleg> = emptyList(),
    val kontaktV3Geprueft: Boolean = false,
    val kontaktV4Geprueft: Boolean = false
) {
    // Kurzform: Fernadresse, Fernport und alle Abgleichsdaten bleiben auf ihren Grundwerten.
    constructor(
        kennung: String, name: String, oeffentlich: String, adresse: String, port: Int,
        bluetooth: String = "", bestaetigt: Boolean, vertraut: Boolean, wartet: Boolean = false,
        code: String = "", protokoll: String
    ) : this(
        kennung, name, oeffentlich, adresse, port, "", 8737, bluetooth, bestaetigt, vertraut,
        wartet = wartet, code = code, protokoll = protokoll
    )

    // Die Namen, unter denen die Partnerseite (app.ui.PartnerList) liest. Host und Port sind die
    // LAN-Adresse (TreeAddressChange); Netzpartner ist jeder, der nicht nur über Bluetooth erreicht
    // wird; der Weg ist das Protokoll, die Angabe das Fernziel. Aktiv ist vertraut, der automatische
    // Abgleich der Kontaktabgleich und die Weitergabe der Abgleich der Kontaktlöschungen.
    val id: String get() = kennung
    val publicKey: String get() = oeffentlich
    val isNetwork: Boolean get() = adresse.isNotBlank() || bluetooth.isBlank()
    val transport: String get() = protokoll
    val note: String get() = fernAdresse
    val host: String get() = adresse
    val bluetoothAddress: String get() = bluetooth
    val lastSeen: Long get() = zuletzt
    val active: Boolean get() = vertraut
    val autoExchange: Boolean get() = kontaktSync
    val relay: Boolean get() = kontaktLoeschSync
    val pairingPending: Boolean get() = wartet
    val pairingCode: String get() = code

    // Die Namen, unter denen die Partner-Sitzungen (app.ui.LoadNotesStep) lesen: freigegeben ist vertraut, gekoppelt bestätigt.
    val freigegeben: Boolean get() = vertraut
    val gekoppelt: Boolean get() = bestaetigt
    val schluessel: String get() = oeffentlich

    /** Was für einen Partner ohne Namen steht: seine Kennung (wie die Partnerauswahl des Startbildschirms). */
    fun fallbackName(): String = kennung
}
