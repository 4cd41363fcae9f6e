package app.contact

/**
 * A Bluetooth device address with its display name.
 */
data class BluetoothZiel(
    val adresse: String,
    val name: String,
) {
    /** Die Adresse unter dem Namen, den die Partnerseite liest. */
    val address: String get() = adresse
}
