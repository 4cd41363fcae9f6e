/*
 * Holds a decoded value and a flag marking plain text.
 */
package app.deletion

data class DecodedValue(val value: Any?, val plainText: Boolean) {
    override fun toString() = "Gelesen(wert=$value, klartext=$plainText)"
}
