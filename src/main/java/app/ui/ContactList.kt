/*
 * Bundles the callbacks of a contact screen, each taking zero to three untyped Any? arguments,
 * together with a nullable ImportPreview into one object that can be handed around as a single
 * value. The class adds no logic of its own: callers of each callback must pass arguments in the
 * types the receiving lambda expects, and onMainAction hands back beiSuchen itself rather than a
 * wrapper.
 */
package app.ui

import app.contact.ImportPreview

/**
 * Every property is a read-only val fixed at construction; the class is open so it can be
 * subclassed, though none of its members is open.
 */
open class ContactList(
    val beiName: (Any?) -> Unit,
    val beiDienst: (Any?) -> Unit,
    val beiBluetooth: (Any?) -> Unit,
    val beiAutoWlan: (Any?) -> Unit,
    val beiBluetoothZiel: (Any?, Any?) -> Unit,
    val beiFernziel: (Any?, Any?, Any?) -> Unit,
    val beiAllesSynchronisieren: (Any?) -> Unit,
    val beiKontaktSync: (Any?, Any?) -> Unit,
    val beiKontakteSynchronisieren: (Any?) -> Unit,
    val stateHolder: ImportPreview?,
    val beiKontaktImport: (Any?) -> Unit,
    val beiKontaktImportBestaetigen: (Any?) -> Unit,
    val beiKontaktImportAbbrechen: () -> Unit,
    val beiKontaktLoeschSync: (Any?, Any?) -> Unit,
    val beiKontaktVorschlag: (Any?) -> Unit,
    val beiKontaktVorschlagAblehnen: (Any?) -> Unit,
    val beiDubletteOeffnen: (Any?) -> Unit,
    val beiDubletteVerknuepfen: (Any?) -> Unit,
    val beiKontaktGruppeImportieren: (Any?, Any?) -> Unit,
    val beiKontaktGruppeAblehnen: (Any?) -> Unit,
    val beiSichereKontaktGruppenImportieren: (Any?) -> Unit,
    val beiAlleKontaktKartenAblehnen: (Any?) -> Unit,
    val beiPaarungsdatei: () -> Unit,
    val beiPaarungstext: (Any?) -> Unit,
    val beiEigeneDatei: () -> Unit,
    val beiSuchen: () -> Unit,
    val beiAnfragen: (Any?) -> Unit,
    val beiBestaetigen: (Any?) -> Unit,
    val beiEntfernen: (Any?) -> Unit,
    val beiSenden: () -> Unit,
    val beiVertrauen: (Any?, Any?) -> Unit,
    val beiEingangAnnehmen: (Any?) -> Unit,
    val beiEingangAblehnen: (Any?) -> Unit,
    val beiMeldungenLeeren: () -> Unit,
) {
    /** The device list's main action (ContactsReader mode 1): the search for partner devices. */
    val onMainAction get() = beiSuchen
}
