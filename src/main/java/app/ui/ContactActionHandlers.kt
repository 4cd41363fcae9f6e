package app.ui

import app.contact.ImportPreview

/**
 * The contact and partner callbacks of [ContactList] under the English names the screens read
 * (Java reads most of them as fields). Same object, same constructor.
 */
/** The partner screen's callbacks under the name ActionTask kind 11 reads. */
typealias PartnerCallbacks = ContactActionHandlers

class ContactActionHandlers(
    beiName: (Any?) -> Unit,
    beiDienst: (Any?) -> Unit,
    beiBluetooth: (Any?) -> Unit,
    beiAutoWlan: (Any?) -> Unit,
    beiBluetoothZiel: (Any?, Any?) -> Unit,
    beiFernziel: (Any?, Any?, Any?) -> Unit,
    beiAllesSynchronisieren: (Any?) -> Unit,
    beiKontaktSync: (Any?, Any?) -> Unit,
    beiKontakteSynchronisieren: (Any?) -> Unit,
    stateHolder: ImportPreview?,
    beiKontaktImport: (Any?) -> Unit,
    beiKontaktImportBestaetigen: (Any?) -> Unit,
    beiKontaktImportAbbrechen: () -> Unit,
    beiKontaktLoeschSync: (Any?, Any?) -> Unit,
    beiKontaktVorschlag: (Any?) -> Unit,
    beiKontaktVorschlagAblehnen: (Any?) -> Unit,
    beiDubletteOeffnen: (Any?) -> Unit,
    beiDubletteVerknuepfen: (Any?) -> Unit,
    beiKontaktGruppeImportieren: (Any?, Any?) -> Unit,
    beiKontaktGruppeAblehnen: (Any?) -> Unit,
    beiSichereKontaktGruppenImportieren: (Any?) -> Unit,
    beiAlleKontaktKartenAblehnen: (Any?) -> Unit,
    beiPaarungsdatei: () -> Unit,
    beiPaarungstext: (Any?) -> Unit,
    beiEigeneDatei: () -> Unit,
    beiSuchen: () -> Unit,
    beiAnfragen: (Any?) -> Unit,
    beiBestaetigen: (Any?) -> Unit,
    beiEntfernen: (Any?) -> Unit,
    beiSenden: () -> Unit,
    beiVertrauen: (Any?, Any?) -> Unit,
    beiEingangAnnehmen: (Any?) -> Unit,
    beiEingangAblehnen: (Any?) -> Unit,
    beiMeldungenLeeren: () -> Unit,
) : ContactList(
    beiName, beiDienst, beiBluetooth, beiAutoWlan, beiBluetoothZiel, beiFernziel, beiAllesSynchronisieren, beiKontaktSync, beiKontakteSynchronisieren, stateHolder, beiKontaktImport, beiKontaktImportBestaetigen, beiKontaktImportAbbrechen, beiKontaktLoeschSync, beiKontaktVorschlag, beiKontaktVorschlagAblehnen, beiDubletteOeffnen, beiDubletteVerknuepfen, beiKontaktGruppeImportieren, beiKontaktGruppeAblehnen, beiSichereKontaktGruppenImportieren, beiAlleKontaktKartenAblehnen, beiPaarungsdatei, beiPaarungstext, beiEigeneDatei, beiSuchen, beiAnfragen, beiBestaetigen, beiEntfernen, beiSenden, beiVertrauen, beiEingangAnnehmen, beiEingangAblehnen, beiMeldungenLeeren,
) {
    @JvmField val bluetoothTargetCallback = beiBluetoothZiel
    @JvmField val syncAllCallback = beiAllesSynchronisieren
    @JvmField val contactSyncCallback = beiKontaktSync
    @JvmField val contactsSyncCallback = beiKontakteSynchronisieren
    @JvmField val contactImportCallback = beiKontaktImport
    val contactImportConfirmCallback = beiKontaktImportBestaetigen
    @JvmField val contactImportCancelCallback = beiKontaktImportAbbrechen
    val contactDeleteSyncCallback = beiKontaktLoeschSync
    @JvmField val contactSuggestionCallback = beiKontaktVorschlag
    @JvmField val contactSuggestionRejectCallback = beiKontaktVorschlagAblehnen
    @JvmField val duplicateOpenCallback = beiDubletteOeffnen
    @JvmField val duplicateLinkCallback = beiDubletteVerknuepfen
    @JvmField val contactGroupImportCallback = beiKontaktGruppeImportieren
    @JvmField val contactGroupRejectCallback = beiKontaktGruppeAblehnen
    @JvmField val safeContactGroupImportCallback = beiSichereKontaktGruppenImportieren
    @JvmField val rejectAllContactCardsCallback = beiAlleKontaktKartenAblehnen
    val pairingTextCallback = beiPaarungstext
    /** A partner's contact group taken over (ActionTask kind 11: the partner's id, the group's). */
    val onPartnerAction: (Any?, Any?) -> Unit get() = beiKontaktGruppeImportieren
    val requestCallback = beiAnfragen
    @JvmField val confirmCallback = beiBestaetigen
    val removeCallback = beiEntfernen
    @JvmField val trustCallback = beiVertrauen
    @JvmField val acceptIncomingCallback = beiEingangAnnehmen
    @JvmField val rejectIncomingCallback = beiEingangAblehnen
    @JvmField val clearMessagesCallback = beiMeldungenLeeren
    // The names under which ComposeScreenLambda kind 1 (the own identity) reads the switches.
    val onDienstAnChange = beiDienst
    val onBluetoothAnChange = beiBluetooth
    val onAutomatischWlanChange = beiAutoWlan

    // The pairing text section's (ScreenContent kind 7): the address it shows (this install's LAN server) and its save, the own pairing text shared.
    var baseUrl: String = ""
    val onSave: () -> Unit = beiEigeneDatei
}

/** The partner screen's actions under the name ComposeScreenLambda kind 1 reads them. */
typealias BaumActions = ContactActionHandlers

/** A group's buttons in the import review (apply, the second choice, merge, skip). */
typealias ContactAction = FlagAction

/** The import review's buttons for all groups of the partner (the safe ones applied, all rejected). */
typealias BaumAction = TextAction
