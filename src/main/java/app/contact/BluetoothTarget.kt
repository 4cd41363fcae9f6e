package app.contact

/**
 * A Bluetooth device address with its display name.
 */
internal data class BluetoothZiel(
    val adresse: String,
    val name: String,
)
