package app.contact

/**
 * Equality covers all five fields, so the same kennung at another address or port is a different
 * entry.
 */
data class Gefunden(
    val kennung: String,
    val name: String,
    val fingerabdruck: String,
    val adresse: String,
    val port: Int,
) {
    // The names under which the device list (ContactsReader mode 1) and appColors read it.
    val deviceName: String get() = name
    val address: String get() = adresse
    val fingerprint: String get() = fingerabdruck
}

/** A partner device found on the LAN (the discovery reply's fields). */
typealias DiscoveredDevice = Gefunden
