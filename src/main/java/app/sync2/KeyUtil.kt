package app.sync2

/** Key and token values of the phone sync: Base64 of exactly the given number of bytes. */
object KeyUtil {
    /** Throws [DeletionException] unless [text] is Base64 of exactly [length] bytes. */
    fun requireLength(length: Int, text: String) {
        PhoneCrypto.decode(length, text)
    }

    /** The decoded bytes of a token of exactly [length] bytes. */
    fun decode32(length: Int, text: String): ByteArray = PhoneCrypto.decode(length, text)
}
