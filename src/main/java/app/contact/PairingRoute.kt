/*
 * Pairs a Kanalanker transport with a Bluetooth string as one immutable value.
 */
package app.contact

data class Paarungsweg(
    val transport: Kanalanker,
    val bluetooth: String
)
