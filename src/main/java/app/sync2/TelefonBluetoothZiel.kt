/*
 * Data class holding a name and an address string, with value equality, copy and destructuring.
 */
package app.sync2

data class TelefonBluetoothZiel(
    val name: String,
    val address: String
)
