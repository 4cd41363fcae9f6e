package app.sync2

/** The Bluetooth targets that the phone screen lists are the existing [TelefonBluetoothZiel]. */
typealias BluetoothTarget = TelefonBluetoothZiel
