package partner

/** A loaded pairing offer (app.contact.LoadedData), held while the pairing dialog is shown. */
typealias PairingOffer = app.contact.LoadedData

/** The text a pairing is started with (startPairing's request). */
typealias PairingRequest = String
