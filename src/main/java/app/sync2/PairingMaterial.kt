/*
 * Holds a pairing's transcript, key bytes and code. hashCode and toString read the arrays'
 * contents, and PairingMaterial is another name for the same class.
 */
package app.sync2

/** Material einer Paarung. */
class PaarungsMaterial(
    val transcript: ByteArray,
    val schluessel: ByteArray,
    val code: String
) {
    // Die Arrays werden nach Referenz verglichen
    override fun equals(other: Any?): Boolean =
        other is PaarungsMaterial && transcript == other.transcript &&
            schluessel == other.schluessel && code == other.code

    /**
     * Combines the three parts with the usual 31 multiplier, hashing the arrays by content.
     */
    override fun hashCode(): Int =
        (transcript.contentHashCode() * 31 + schluessel.contentHashCode()) * 31 + code.hashCode()

    override fun toString(): String =
        "PaarungsMaterial(transcript=${transcript.contentToString()}, " +
            "schluessel=${schluessel.contentToString()}, code=$code)"
}

typealias PairingMaterial = PaarungsMaterial
