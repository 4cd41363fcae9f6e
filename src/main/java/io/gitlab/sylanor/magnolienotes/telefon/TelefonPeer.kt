package io.gitlab.sylanor.magnolienotes.telefon

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * A desktop computer paired with this phone, as stored in [TelefonBestand]: its identity
 * (device id and X25519 public key), where it was last reached, the pairing state and what the
 * user granted or accepted for it.
 */
@Serializable
data class TelefonPeer(
    @JvmField val id: String,
    val deviceId: String,
    val publicKey: String,
    @JvmField val name: String = "",
    @JvmField val address: String = "",
    @JvmField val port: Int = 8741,
    val fingerprint: String = "",
    val pairingState: String = "paired",
    val enabled: Boolean = true,
    val online: Boolean = false,
    val trusted: Boolean = false,
    val verified: Boolean = false,
    val grantsAccepted: Boolean = false,
    val statusSharing: Boolean = false,
    /** The status scopes the desktop may ask for (12 its time zone); with [grantsRevision] the revision of its last accepted grants. */
    val grantedScopes: List<Int> = emptyList(),
    val grantsRevision: Long = 0,
    val disabledFeatures: List<Int> = emptyList(),
    /** The desktop's last accepted capabilities (format, revision, custom_tab, tree). */
    val capabilities: JsonObject? = null,
    val notesSyncEnabled: Boolean = false,
    val notesSyncAccepted: Boolean = false,
    val tasksSyncEnabled: Boolean = false,
    val tasksSyncAccepted: Boolean = false,
    val deletionSyncEnabled: Boolean = false,
    val deletionSyncAccepted: Boolean = false,
    val contactsEnabled: Boolean = false,
    val ownDevice: Boolean = false,
    val bluetoothAllowed: Boolean = false,
    /** Granted to the desktop: the caller's number and the battery in the published call state. */
    val shareNumber: Boolean = false,
    val batteryEnabled: Boolean = false,
    val batteryShared: Boolean = false,
    /** The personal sync switched on and accepted, and the record formats the desktop takes per module (nothing sets them yet: the capabilities exchange is out). */
    val syncEnabled: Boolean = false,
    val syncAccepted: Boolean = false,
    val protocolVersions: List<Int> = listOf(1),
    val taskProtocolVersions: List<Int> = listOf(1),
    /** When the phone last reached it, and whether its fingerprint was checked (TelefonActionHandler kind 0). */
    val lastSeenAt: Long = 0L,
    val fingerprintVerified: Boolean = false,
    /** The personal sync's settings of both sides, from which the auto-Wi-Fi snapshot is built (nothing sets them yet). */
    val personalSettings: JsonObject? = null,
    val remoteSettings: JsonObject? = null,
) {
    /** The pairing state under the name the settings screens read. */
    val status: String get() = pairingState

    // The names the phone screen, the notes tab's bar and the contact switches use for fields above:
    // reachable now, the pairing state, the pairing's key and the contact sync.
    val connected: Boolean get() = online
    val pairState: String get() = pairingState
    val pairingId: String get() = publicKey
    val contactSync: Boolean get() = contactsEnabled
    /** The computer's id as ActionDispatcher2 kind 5 compares it before it forgets the stored one. */
    val identifikation: String get() = id

    // The names the personal sync's steps read: the capabilities' revision, paired and reachable now, its id,
    // and the connection it was last reached over.
    val capabilitiesRevision: Long get() = (capabilities?.get("revision") as? JsonPrimitive)?.longOrNull ?: 0L
    val paired: Boolean get() = pairingState == "paired"
    val reachable: Boolean get() = online
    val peerId: String get() = id
    val connectionId: String get() = "$address:$port"

    companion object {
        /** The peer with [status] as its pairing state; the other slots of the compiled copy keep [peer]'s values. */
        @JvmStatic fun copyWith(peer: TelefonPeer, status: String, vararg defaults: Any?): TelefonPeer = peer.copy(pairingState = status)
    }
}
