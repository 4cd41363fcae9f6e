/*
 * Holds a pairing in progress, its pipe, response, key material, private keys, addresses and
 * previous peer, until destroy releases them.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

import kotlinx.serialization.json.JsonObject

import kotlin.collections.fill

internal data class PendingPairing(
    val socket: ExpiringPipe,
    val response: JsonObject,
    val material: PairingMaterial,
    val staticPrivate: ByteArray,
    val ephemeralPrivate: ByteArray,
    val host: String,
    val bluetoothAddress: String,
    val generation: Long,
    val previousPeer: TelefonPeer?
) {
    // Closes the socket and wipes the key material.
    fun destroy() {
        // runCatching keeps a failing close from skipping the key wipes below.
        runCatching { socket.close() }
        material.schluessel.fill(0)
        staticPrivate.fill(0)
        ephemeralPrivate.fill(0)
    }
}
