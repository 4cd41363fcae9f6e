package app.ui

import app.sync2.DiscoveredDesktop
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Callbacks of the personal (phone/desktop) sync settings, wired in from the call site. Java reads
 * most of them as fields; onFlagChange through its getter.
 */
class ExportSettings(
    /** Sync mode: "phone_import" or "two_way". */
    @JvmField val onModeChanged: (String) -> Unit,
    @JvmField val onTwoWayChanged: (Boolean) -> Unit,
    @JvmField val onConfirm: (Any?) -> Unit,
    @JvmField val onToggle: (Boolean) -> Unit,
    @JvmField val onEnable: (Boolean) -> Unit,
    /** Key, entry id and the new flag. */
    val onFlagChange: (Any?, Any?, Any?) -> Unit,
    /** Peer id, peer name and the new value. */
    @JvmField val onPeerEnabledChanged: (String, String, Boolean) -> Unit,
    @JvmField val onPeerAutoChanged: (String, String, Boolean) -> Unit,
    /** Setting key, new value and the current settings map. */
    @JvmField val updateSetting: (String, JsonPrimitive, Map<String, JsonElement>) -> Unit,
    val onPeerSelected: (String) -> Unit,
    val onDesktopSelected: (DiscoveredDesktop) -> Unit,
    val onBluetoothSelected: (String) -> Unit,
    /** The phone screen's (ComposeScreenLambda kind 0): a Wi-Fi invitation's pairing, search again, sync now, Bluetooth on or off and its targets listed, all notebooks chosen or none, the background mode and the battery settings. */
    val pairingActions: (TelefonPeer) -> Unit = {},
    val onManualAdd: () -> Unit = {},
    val onSyncNow: () -> Unit = {},
    val onBluetoothChange: (Boolean) -> Unit = {},
    val onBluetoothScan: () -> Unit = {},
    val onToggleAllNotebooks: () -> Unit = {},
    val onBackgroundChange: (Boolean) -> Unit = {},
    val onOpenBatterySettings: () -> Unit = {},
) {
    /** A paired desktop handed on (a Wi-Fi invitation's pairing) under the name ActionTask 10 calls. */
    val onConnect: (TelefonPeer?) -> Unit get() = { it?.let(pairingActions) }

    /** The sync's switch under the name the phone screen calls. */
    val onEnabledChange: (Boolean) -> Unit get() = onEnable
}
