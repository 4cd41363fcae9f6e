package core

/** Der Fingerabdruck eines öffentlichen Schlüssels zur Anzeige (app.contact.Fingerprints). */
typealias KeyFormat = app.contact.Fingerprints

/** Ein mit diesem Gerät gekoppeltes Bluetooth-Gerät, wie der Motor sie liest (app.contact.BluetoothZiel). */
typealias PairedDevice = app.contact.BluetoothZiel
