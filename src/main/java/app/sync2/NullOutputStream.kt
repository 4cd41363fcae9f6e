/*
 * An output stream that discards every byte written to it.
 */
package app.sync2

import java.io.OutputStream

internal class NullOutputStream : OutputStream() {
    override fun write(bytes: ByteArray, offset: Int, length: Int) {}
    override fun write(b: Int) {}
}
