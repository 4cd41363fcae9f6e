/*
 * Records one applied time-control command: who sent it as hashes, which entry it touched, the
 * entry's updated per-device clock and when it was applied. The command code builds and validates
 * it, and a later command with the same operationId returns it as a repeat. validate throws
 * IllegalArgumentException on the first bad field.
 */
package io.gitlab.sylanor.magnolienotes.daten

import app.deletion.HashUtils
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class ZeitSteuerBeleg(
    val operationId: String,
    val peerKeyHash: String,
    val requestHash: String,
    val restoreEpoch: String,
    val action: String,
    val entryId: String,
    val clock: Map<String, Long>,
    val appliedMs: Long,
) {
    /** Wirft IllegalArgumentException, wenn ein Feld ungültig ist. */
    fun validate() {
        // entryId must be a UUID even for start, whose command carries an empty entryId.
        require(HashUtils.isUuid(operationId) && HashUtils.isUuid(entryId))
        require(HashUtils.hashRegex.matches(peerKeyHash) && HashUtils.hashRegex.matches(requestHash))
        // restoreEpoch is checked only for length, so an empty value passes.
        require(restoreEpoch.length <= 256 && action in setOf("start", "pause", "resume", "finish"))
        // Obergrenze: 10000-01-01T00:00:00Z in Millisekunden
        require(appliedMs in 0 until 253402300800000)
        // Schlüssel müssen kanonische UUIDs sein, Zähler im sicheren Ganzzahlbereich (< 2^53)
        require(clock.size in 1..32 && clock.all { (geraet, zähler) ->
            (try { UUID.fromString(geraet).toString() == geraet } catch (e: Throwable) { false })
            && zähler >= 1 && zähler < (1L shl 53)
        })
    }
}
