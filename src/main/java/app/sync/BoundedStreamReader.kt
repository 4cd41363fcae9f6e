/*
 * Reads a stream fully into memory, capped by a fixed maximum and by a caller-set budget counted
 * in Base64 characters. Each successful read subtracts its encoded size plus 64 from
 * remainingBudget, so later reads get less room; set the budget before the first call.
 */
package app.sync

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/** Liest einen Stream in einen ByteArray mit harter Obergrenze gegen Speichererschöpfung. */
class BoundedStreamReader {
    var remainingBudget: Int = 0
    var readCount: Int = 0

    fun readLimited(strom: InputStream): ByteArray {
        check(++readCount <= MAX_READS)
        val reserveForOtherEntries = 64
        val usableBudget = (remainingBudget - reserveForOtherEntries)
            .coerceAtLeast(0)
        // Four Base64 characters carry three bytes: a budget of 464 leaves 400, allowing 300
        // bytes.
        val maxBinaryFromBudget = (usableBudget / 4) * 3
        val allowed = minOf(MAX_BYTES, maxBinaryFromBudget)
        val out = ByteArrayOutputStream(minOf(allowed, BUFFER_SIZE))
        val buffer = ByteArray(BUFFER_SIZE)
        var total = 0
        while (true) {
            // Asks for one byte beyond the allowance so an oversized stream throws instead of
            // being truncated.
            val toRead = minOf(BUFFER_SIZE, allowed + 1 - total)
            val n = strom.read(buffer, 0, toRead)
            if (n < 0) break
            if (n == 0) continue
            total += n
            if (total > allowed) throw IOException()
            out.write(buffer, 0, n)
        }
        // Base64-Größe der gelesenen Daten plus Reserve vom Budget abziehen
        remainingBudget -= ((out.size() + 2) / 3) * 4 + 64
        return out.toByteArray()
    }

    companion object {
        private const val MAX_READS = 64
        private const val MAX_BYTES = 8 * 1024 * 1024
        private const val BUFFER_SIZE = 64 * 1024
    }
}
