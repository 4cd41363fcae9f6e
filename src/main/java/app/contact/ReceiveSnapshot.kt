package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Bestand

/** Ergebnis eines empfangenen Snapshots. */
data class EmpfangSnapshot(
    val peer: String,
    val run: String,
    val after: Bestand,
    val expires: Long,
    val gesichert: Boolean,
) {
    val peerId get() = peer
    val runId get() = run
    val bestand get() = after
    val validUntil get() = expires
    val fastPath get() = gesichert
}

/** The snapshot under the name TaskActionLambda kind 3 builds it by. */
typealias ReceiveSnapshot = EmpfangSnapshot
