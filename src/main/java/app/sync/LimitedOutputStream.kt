/*
 * Passes bytes through to another stream until 1 MiB has gone through, then drops further writes
 * without an error.
 */
package app.sync

import java.io.OutputStream

class LimitedOutputStream(
    private val ziel: OutputStream,
) : OutputStream() {
    // Obergrenze der weitergereichten Bytes (1 MiB); alles darüber wird stillschweigend verworfen.
    private val limit = 1L * 1024L * 1024L
    private var written = 0L

    override fun write(b: Int) {
        if (written < limit) {
            ziel.write(b)
            written++
        }
    }

    override fun write(daten: ByteArray, off: Int, len: Int) {
        // Takes the room left, capped by len: with 10 bytes left and len 100, n is 10; at the
        // limit, n is 0 and nothing is written.
        val n = (limit - written).coerceAtLeast(0).coerceAtMost(len.toLong()).toInt()
        if (n > 0) {
            ziel.write(daten, off, n)
            written += n
        }
    }

    override fun flush() {
        ziel.flush()
    }
}
