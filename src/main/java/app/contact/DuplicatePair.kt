/*
 * Holds two contacts as one pair, labelled erste and zweite.
 */
package app.contact

data class DuplicatePair(val first: AndroidContact, val second: AndroidContact) {
    override fun toString(): String = "Dublette(erste=$first, zweite=$second)"
}
