/*
 * Holds one snapshot of the phone-link screen's state as an immutable data class: flags, pairing
 * details, found devices, notebook choices and an error text. A change means a new instance,
 * usually through the generated `copy`, and the generated equality compares every field. The
 * getters below only rename fields or derive answers from `peer` and the notebook selection.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonObject

data class TelefonUiState(
    val enabled: Boolean,
    val bluetoothEnabled: Boolean,
    val connection: ConnectionState,
    @JvmField val peer: TelefonPeer?,
    val pairedComputers: List<TelefonPeer>,
    val found: List<BluetoothTarget>,
    val pairingCode: String,
    val pairingConfirmationRequired: Boolean,
    val pairingFingerprint: String,
    val pairingName: String,
    val bluetoothSelecting: Boolean,
    val bluetoothDevices: List<BluetoothTarget>,
    val dialRequestEnabled: Boolean,
    val callsEnabled: Boolean,
    val callPermissionsMissing: Boolean,
    val dialAvailable: Boolean,
    val notificationsEnabled: Boolean,
    val incomingCallsEnabled: Boolean,
    val incomingNumberEnabled: Boolean,
    val answerCallsEnabled: Boolean,
    val personalOwnDevice: Boolean,
    val personalNotesEnabled: Boolean,
    val personalTasksEnabled: Boolean,
    val personalAutoWifi: Boolean,
    val personalDeletionsEnabled: Boolean,
    val personalNotesMode: String,
    val sharedPreferencesSupported: Boolean,
    val sharedPreferencesReady: Boolean,
    val sharedPreferencesValues: JsonObject?,
    val sharedPreferencesInitial: JsonObject?,
    val personalSyncReport: String,
    val selectedPackages: Set<String>,
    val notificationApps: List<AppChoice>,
    val notificationAccess: Boolean,
    val error: String,
    /** The phone screen's (ComposeScreenLambda kind 0): the desktops found, the address of the one being paired, the notebooks whose notes go out (their ids chosen), the background mode. */
    val discovered: List<DiscoveredDesktop>,
    val targetAddress: String,
    val notebooks: List<NamedEntry>,
    val selectedIds: Set<String>,
    val backgroundAvailable: Boolean,
    val backgroundEnabled: Boolean,
    val batteryOptimized: Boolean,
) {
    // The names the phone screen and the notes tab's bar read for fields above.
    val targetName: String get() = pairingName
    val knownPeers: List<TelefonPeer> get() = pairedComputers
    val bluetoothTargets: List<BluetoothTarget> get() = bluetoothDevices
    val canConfirm: Boolean get() = pairingConfirmationRequired
    // Checks that each notebook's id is in `selectedIds`; with notebooks a and b and `selectedIds`
    // {a} it is false, and with no notebooks at all `all` gives true.
    val allSelected: Boolean get() = notebooks.all { it.id in selectedIds }
    // The `== true` comparison turns a null `peer` into false.
    val peerConnected: Boolean get() = peer?.connected == true
    // True only when the status equals the literal "paired"; with no peer the null status never
    // matches.
    val paired: Boolean get() = peer?.status == "paired"
    // With no peer this is the empty string, not null.
    val target: String get() = peer?.id ?: ""
    val selectedPeer: TelefonPeer? get() = peer
}
