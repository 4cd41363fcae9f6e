/*
 * Holds the phone-side checks and helpers for personal sync between the phone and a desktop. Two
 * Compose screens let the desktop find the phone, over Bluetooth discovery or a Wi-Fi invitation,
 * and show each offered desktop in a dialog to accept or reject. Parsers accept Wi-Fi and
 * Bluetooth invitation offers only when their keys and values match exactly. Validators throw on
 * desktop capability data, run envelopes and status requests that don't fit, and other helpers
 * bound queue tables, choose a transport, place calls and report phone identifiers.
 * PersonalSyncUtils exposes the same readers under the names other callers use, and it holds the
 * extra LAN addresses that isLanAddress accepts.
 */
package app.sync2

import android.Manifest
import android.telephony.TelephonyManager
import android.telephony.SubscriptionManager
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.net.Inet4Address
import java.net.InetAddress
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

// Message types exchanged during a personal sync run
internal val PERSONAL_SYNC_MESSAGE_TYPES = arrayOf(
    "personal_sync.request", "personal_sync.batch", "personal_sync.report",
    "personal_sync.attachment_request", "personal_sync.attachment_chunk", "personal_sync.attachment_result",
    "personal_sync.deletion_proposals", "personal_sync.deletion_decision"
)

/**
 * Six increasing waits in milliseconds, from one second up to one minute.
 */
internal val RETRY_DELAYS_MS = longArrayOf(1000L, 2000L, 5000L, 10000L, 30000L, 60000L)

/**
 * Asks the system to make Bluetooth discoverable for 120 seconds; if launching the request throws,
 * a long toast shows the permission error instead.
 */
internal fun requestDiscoverable(launcher: androidx.activity.result.ActivityResultLauncher<Intent>, context: Context) {
    runCatching { launcher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE).putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120)) }
        .onFailure { Toast.makeText(context, R.string.permission_error, Toast.LENGTH_LONG).show() }
}

/**
 * Clicking the button first asks for BLUETOOTH_ADVERTISE on API 31 and above when it is missing,
 * then makes the discoverable request; a positive result starts the service's discoverable
 * session. That session's pending offer opens an accept or cancel dialog, and the session is
 * stopped both on ON_STOP and when the composable leaves.
 */
@Composable
internal fun ShowSyncScreen() {
    val context = LocalContext.current
    val service = remember(context) { SyncService.get(context) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val discoverableLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // The discoverable request reports the granted duration as result code
        if (result.resultCode > 0) service.startDiscoverableSession(lifecycle, context)
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) requestDiscoverable(discoverableLauncher, context)
    }
    Text(stringResource(R.string.personal_sync))
    Button(onClick = {
        if (Build.VERSION.SDK_INT >= 31 &&
            context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.BLUETOOTH_ADVERTISE)
        } else {
            requestDiscoverable(discoverableLauncher, context)
        }
    }) { Text(stringResource(R.string.personal_sync_now)) }
    // Both states are collected so that a new session or a new offer recomposes the dialog; with
    // no session the offer is null and no dialog shows.
    val sessionState = service.discoverableSession.collectAsState()
    val offer = sessionState.value?.offer?.collectAsState()?.value
    if (offer != null) {
        AlertDialog(
            onDismissRequest = { sessionState.value?.reject() },
            confirmButton = {
                TextButton(onClick = { sessionState.value?.accept(offer) }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { sessionState.value?.reject() }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.personal_sync_accept)) },
            text = { Text(offer.name) }
        )
    }
    // Keying on lifecycle and service re-registers the observer whenever either changes, and
    // onDispose stops the session even without an ON_STOP.
    DisposableEffect(lifecycle, service) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) service.stopDiscoverableSession()
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            service.stopDiscoverableSession()
        }
    }
}

/**
 * Runs one Wi-Fi invitation per scanVersion value and hands the paired peer to the latest
 * onConnect, read through rememberUpdatedState so a new lambda doesn't restart the effects.
 */
@Composable
internal fun ConnectScreen(onConnect: (TelefonPeer) -> Unit) {
    val context = LocalContext.current.applicationContext
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val currentOnConnect = rememberUpdatedState(onConnect)
    val scope = rememberCoroutineScope()
    val scanVersion = remember { mutableIntStateOf(0) }
    val invitation = remember { mutableStateOf<InvitationSession?>(null) }
    val paired = remember { mutableStateOf<TelefonPeer?>(null) }
    val ended = remember { mutableStateOf(false) }
    // Bumping scanVersion restarts this effect with a fresh invitation (InvitationRunner: the phone's identity, its
    // PairingSession, the recovery); the runner closes it when the effect ends. The scan-again button shows once it ended.
    LaunchedEffect(scanVersion.intValue) {
        InvitationRunner(lifecycle, context, ended, scope, paired, invitation).run()
    }
    // Keyed on the peer, so each newly paired peer calls onConnect once, and resetting to null
    // calls nothing.
    LaunchedEffect(paired.value) { paired.value?.let { currentOnConnect.value(it) } }
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) invitation.value?.close()
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    val liveSession = invitation.value?.pairing
    // Null while no invitation or pairing exists, which in turn clears the offered desktop below.
    val discovered = liveSession?.offers?.collectAsState()?.value
    // The desktop found is offered only while the screen is started (StartedLifecycleAction); stopped, the invitation ends.
    val offered = remember { mutableStateOf<DiscoveredDesktop?>(null) }
    val onFound = rememberUpdatedState<(DiscoveredDesktop) -> Unit> { offered.value = it }
    LaunchedEffect(discovered) {
        // Clears the previous offer first, so a dialog never shows a desktop from an older offers
        // value.
        offered.value = null
        if (discovered != null) StartedLifecycleAction(lifecycle, discovered, onFound)(this)
    }
    offered.value?.let { desktop ->
        AlertDialog(
            onDismissRequest = { liveSession?.rejectOffer() },
            confirmButton = {
                TextButton(onClick = { liveSession?.acceptOffer(desktop) }) { with(ButtonLabelContent(desktop, 0)) { Content() } }
            },
            dismissButton = {
                TextButton(onClick = { liveSession?.rejectOffer() }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.personal_sync_accept)) },
            text = { StringContent(desktop, 0)(G.p_2.of(androidx.compose.runtime.currentComposer), 0) }
        )
    }
    if (ended.value) {
        Button(onClick = { scanVersion.intValue++ }) { Text(stringResource(R.string.personal_sync_scan_again)) }
    }
}

/**
 * Both capability objects must pass validateCapabilities, and an incoming revision may not go
 * backwards. With an existing revision 5, incoming 4 throws, incoming 5 with different content
 * throws, identical 5 passes and 6 passes. With no existing object, only the incoming one is
 * checked.
 */
@Throws(SyncException::class)
internal fun checkRevision(existing: JsonObject?, incoming: JsonObject) {
    validateCapabilities(incoming)
    if (existing == null) return
    validateCapabilities(existing)
    val oldRevision = existing.requiredLong("revision")
    val newRevision = incoming.requiredLong("revision")
    if (newRevision < oldRevision || newRevision == oldRevision && incoming != existing) {
        throw SyncException("Veraltete Desktop-Funktionen.", 0)
    }
}

/**
 * Returns the inner request only when it agrees with the stored RunIndex and the whole envelope
 * equals the one rebuilt from that index. For example, trigger "auto_wifi" needs transport policy
 * "wifi_only" and no actor, while "manual" needs "any". Modules must be exactly ["notes"],
 * ["tasks"] or ["notes","tasks"] in that order, and expiresMs must be later than createdMs.
 */
internal fun verifyRequest(index: RunIndex, envelope: JsonObject): JsonObject {
    val request = envelope["request"] as? JsonObject
        ?: throw SyncException("Nicht authentifizierte Personal-Sync-Metadaten.", 0)
    val modules = request["modules"] as? JsonArray
    val policy = if (index.trigger == "auto_wifi") "wifi_only" else "any"
    val validMetadata = request["run_id"] == JsonPrimitive(index.runId) &&
        request["trigger"] == JsonPrimitive(index.trigger) &&
        modules != null &&
        modules.all { it is JsonPrimitive } &&
        modules.map { (it as JsonPrimitive).content } in listOf(listOf("notes"), listOf("tasks"), listOf("notes", "tasks")) &&
        index.trigger in setOf("manual", "auto_wifi") &&
        index.transportPolicy == policy &&
        (!index.actor || index.trigger == "manual") &&
        (!index.actorStopped || index.actor) &&
        index.createdMs >= 0 &&
        index.expiresMs > index.createdMs
    // The envelope comparison is reached only after validMetadata holds, so "modules" is known to
    // exist when buildExpectedEnvelope reads it.
    if (!validMetadata || envelope != buildExpectedEnvelope(index, request)) {
        throw SyncException("Manipulierte Personal-Sync-Metadaten.", 0)
    }
    return request
}

/**
 * JsonObject equality compares keys and values, so an envelope with any extra, missing or changed
 * field fails the check in verifyRequest. actor and actor_stopped appear only when true, and
 * actor_stopped without actor makes require throw.
 */
internal fun buildExpectedEnvelope(index: RunIndex, request: JsonObject): JsonObject = buildJsonObject {
    put("peer_id", index.peerId)
    put("run_id", index.runId)
    put("trigger", index.trigger)
    put("transport_policy", index.transportPolicy)
    put("created_ms", index.createdMs)
    put("expires_ms", index.expiresMs)
    put("applied_request", index.appliedRequest)
    put("applied_reply", index.appliedReply)
    put("responded", index.responded)
    put("reported", index.reported)
    put("modules", request.getValue("modules"))
    put("request", request)
    if (index.actor) put("actor", true)
    if (index.actorStopped) {
        require(index.actor)
        put("actor_stopped", true)
    }
}

/**
 * With capabilities present, any validation failure or a missing custom_tab yields false; only a
 * valid true yields true. Without capabilities, the result is true unless disabledFeatures
 * contains 6.
 */
internal fun isCustomTabAllowed(peer: TelefonPeer): Boolean = peer.capabilities?.let { capabilities ->
    runCatching {
        validateCapabilities(capabilities)
        (capabilities.getValue("custom_tab") as JsonPrimitive).booleanOrNull == true
    }.getOrDefault(false)
} ?: (!peer.disabledFeatures.contains(6))

/**
 * Throws SyncException when the table already holds maxRows rows or when its summed column bytes
 * plus extraBytes pass 52428800. For example, 52428000 stored bytes plus 1000 extra throws. An
 * unlisted table sums the constant 0, so only its row count is limited.
 */
internal fun SQLiteDatabase.checkQueueCapacity(table: String, extraBytes: Int = 0, maxRows: Int = 8192) {
    val expression = when (table) {
        "outbox" -> "COALESCE(SUM(length(payload)),0)"
        "event_dedupe" -> "COALESCE(SUM(length(CAST(event_key AS BLOB))),0)"
        "inbox" -> "COALESCE(SUM(length(payload)),0)"
        "meta" -> "COALESCE(SUM(length(value)),0)"
        "personal_batch" -> "COALESCE(SUM(length(payload)),0)"
        "personal_run" -> "COALESCE(SUM(length(payload)),0)"
        "personal_attachment_transfer" -> "COALESCE(SUM(length(metadata)),0)"
        else -> "0"
    }
    rawQuery("SELECT COUNT(*),$expression FROM $table", null).use { cursor ->
        cursor.moveToFirst()
        // At most 50 MiB of queued data per table
        if (cursor.getLong(0) >= maxRows ||
            cursor.getLong(1) + extraBytes > 52428800L
        ) {
            throw SyncException("Telefon-Warteschlange ist voll.", 0)
        }
    }
}

/**
 * Builds the {status, value} pair used for each field of a status reply.
 */
internal fun statusElement(status: String, value: String) = buildJsonObject {
    put("status", status)
    put("value", value)
}

/**
 * Carries the same protocol tag that parseWifiOffer and parseBluetoothOffer require in offers.
 */
internal fun inviteEnvelope(type: String, nonce: String) = buildJsonObject {
    put("p", "magnolie-phone-invite/1")
    put("type", type)
    put("nonce", nonce)
}

/**
 * Checks run in a fixed order and return a ("failed", reason) pair at the first miss: consent,
 * then both phone permissions, then the telephony feature, then the number. The two required
 * fields throw when missing or not strings. Otherwise the service's placeCall result is returned.
 */
@Throws(Exception::class)
internal fun dialPhone(context: Context, body: JsonObject): Pair<String, String> {
    if (!TelefonConsent.get(context).isGranted()) return "failed" to "not_granted"
    if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
        context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
    ) return "failed" to "permission_missing"
    if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
        return "failed" to "no_telephony"
    }
    val ref = body.requiredString("client_ref")
    val number = body.requiredString("to")
    // Requires a plus sign and 3 to 15 digits: "+4930123" passes, "030123" and "+49 30" fail.
    if (!number.matches(Regex("\\+[0-9]{3,15}"))) return "failed" to "invalid_destination"
    // A false result from tryAcquire for this client_ref's key ends the call attempt with
    // os_restricted.
    return if (!ContactGroupManager(context).tryAcquire("dial:$ref")) "failed" to "os_restricted" else {
        SyncService.get(context).placeCall(number, ref)
    }
}

/**
 * Wi-Fi is tried first when allowed, and a success returns at once. Otherwise Bluetooth is used if
 * an address and permission exist, and an exception from it propagates unchanged. With neither
 * available, the earlier Wi-Fi failure is rethrown, or a SyncException when Wi-Fi was not allowed.
 */
internal fun <T> chooseTransport(
    wifiAllowed: Boolean,
    bluetoothAddress: String,
    bluetoothPermission: Boolean,
    wifi: () -> T,
    bluetooth: (String) -> T
): Pair<ConnectionType, T> {
    val wifiFailure = if (wifiAllowed) runCatching { wifi() }.fold({ return ConnectionType.WIFI to it }, { it }) else null
    if (bluetoothAddress.isNotBlank() && bluetoothPermission) return ConnectionType.BLUETOOTH to bluetooth(bluetoothAddress)
    throw wifiFailure ?: SyncException("Kein erlaubter Telefontransport verfügbar.", 0)
}

/**
 * Accepts only IPv4 addresses that are site-local or link-local, or listed in
 * PersonalSyncUtils.lanAddresses; loopback, wildcard and multicast addresses are always refused.
 */
internal fun isLanAddress(address: InetAddress): Boolean = address is Inet4Address &&
    !address.isLoopbackAddress && !address.isAnyLocalAddress && !address.isMulticastAddress &&
    (address.isSiteLocalAddress || address.isLinkLocalAddress || address in PersonalSyncUtils.lanAddresses)

/**
 * Any mismatch throws: require gives IllegalArgumentException, invitationString gives
 * IllegalStateException, and a malformed id gives IllegalArgumentException from UUID.fromString.
 * The host comes from the packet's source address, never from the payload.
 */
internal fun parseWifiOffer(
    value: JsonObject,
    source: InetAddress,
    target: String,
    nonce: String
): DiscoveredDesktop {
    val keys = setOf("p", "type", "target", "nonce", "device_id", "name", "token", "port", "ttl")
    // The exact key set is required, so both an extra key and a missing key reject the offer.
    require(value.keys == keys)
    // The isString checks matter because intOrNull also parses a quoted "8741" or "60"; only
    // unquoted numbers pass.
    require(isLanAddress(source) && value.invitationString("p") == "magnolie-phone-invite/1" &&
        value.invitationString("type") == "offer" && value.invitationString("target") == target &&
        value.invitationString("nonce") == nonce &&
        (value["port"] as? JsonPrimitive)?.intOrNull == 8741 &&
        (value["port"] as JsonPrimitive?)?.isString == false &&
        (value["ttl"] as? JsonPrimitive)?.intOrNull == 60 &&
        !(value["ttl"] as JsonPrimitive).isString
    )
    val desktopId = value.invitationString("device_id")
    // Round-tripping through UUID requires the canonical lowercase form, and the desktop may not
    // use the phone's own id.
    require(UUID.fromString(desktopId).toString() == desktopId && desktopId != target)
    val name = value.invitationString("name")
    // The name must have 1 to 60 code points with no control or format characters, checked per
    // UTF-16 char.
    require(name.codePointCount(0, name.length) in 1..60 &&
        name.all { !it.isISOControl() && Character.getType(it) != Character.FORMAT.toInt() }
    )
    // Called only as a check on the token; its result is discarded and the raw token string is
    // stored.
    KeyUtil.decode32(16, value.invitationString("token"))
    return DiscoveredDesktop(
        desktopId,
        name,
        requireNotNull(source.hostAddress),
        value.invitationString("token")
    )
}

/**
 * Follows the same rules as parseWifiOffer but without a port or source address, so the host stays
 * empty. requiredString and requiredLong throw SyncException for wrongly typed fields, and a
 * string ttl such as "60" is rejected.
 */
internal fun parseBluetoothOffer(value: JsonObject, target: String, nonce: String): DiscoveredDesktop {
    val keys = setOf("p", "type", "target", "nonce", "device_id", "name", "token", "ttl")
    require(value.keys == keys)
    require(value.requiredString("p") == "magnolie-phone-invite/1" &&
        value.requiredString("type") == "bluetooth_offer" &&
        value.requiredString("target") == target &&
        value.requiredString("nonce") == nonce &&
        value.requiredLong("ttl") == 60L
    )
    val desktopId = value.requiredString("device_id")
    val name = value.requiredString("name")
    require(UUID.fromString(desktopId).toString() == desktopId && desktopId != target &&
        name.codePointCount(0, name.length) in 1..60 &&
        name.all { !it.isISOControl() && Character.getType(it) != Character.FORMAT.toInt() }
    )
    KeyUtil.decode32(16, value.requiredString("token"))
    return DiscoveredDesktop(desktopId, name, "", value.requiredString("token"))
}

/**
 * Requires format 6, a revision from 1 to 2^53 minus 1, and both custom_tab and tree as unquoted
 * JSON booleans. If any check fails, the require message block throws SyncException, so callers
 * see that instead of IllegalArgumentException.
 */
internal fun validateCapabilities(body: JsonObject) {
    val allowed = setOf("format", "revision", "custom_tab", "tree")
    ExpiryChecks.requireKeys(body, allowed)
    // Revisions stay below 2^53
    val valid = body.requiredLong("format") == 6L &&
        body.requiredLong("revision") in 1L until 9007199254740992L &&
        listOf(
            "custom_tab", "tree"
        ).all {
            // A missing flag, a quoted "true" or a number all fail this check.
            val value = body[it] as? JsonPrimitive
            value != null && !value.isString && value.booleanOrNull != null
        }
    require(valid) { throw SyncException("Ungültige Desktop-Funktionen.", 0) }
}

private fun JsonObject.invitationString(name: String): String = ((get(name) as? JsonPrimitive)?.takeIf { it.isString }?.content) ?: error("Invalid invitation")

/**
 * getValue throws NoSuchElementException for a missing key; a quoted number, a non-numeric value
 * or one outside Long range throws SyncException.
 */
internal fun JsonObject.requiredLong(name: String): Long = ((getValue(name) as? JsonPrimitive)?.takeUnless { it.isString }?.longOrNull) ?: throw SyncException("Falscher Feldtyp: $name")

/**
 * Only JSON strings pass, so unquoted 5 or true throws SyncException; a missing key throws
 * NoSuchElementException.
 */
internal fun JsonObject.requiredString(name: String): String = ((getValue(name) as? JsonPrimitive)?.takeIf { it.isString }?.content) ?: throw SyncException("Falscher Feldtyp: $name")

/**
 * True only for a well-formed version-4 UUID in canonical lowercase form; unparsable input gives
 * false instead of throwing.
 */
internal fun isVersion4Uuid(value: String) = runCatching {
    UUID.fromString(value).let { it.version() == 4 && it.toString() == value }
}.getOrDefault(false)

/**
 * Passes only for exactly the keys version and request_id, with version the unquoted number 12 and
 * request_id a version-4 UUID. For example, {"version":"12",…} fails the require, and a version of
 * 11 reaches the final throw.
 */
internal fun validateVersionRequest(body: JsonObject) {
    val keys = setOf("version", "request_id")
    if (body.keys == keys) {
        val version = body["version"] as? JsonPrimitive ?: error("invalid_time_zone_status")
        require(!version.isString)
        val number = version.longOrNull ?: error("invalid_time_zone_status")
        if (number == 12L && isVersion4Uuid(body.requiredString("request_id"))) return
    }
    throw IllegalArgumentException("Failed requirement.")
}

/**
 * Turns one telephony read into a status element: the value is available only when it is
 * non-blank, not "unknown" in any case, within maxLength and free of control characters, and all
 * digits when digitsOnly is set. A null read counts as blank.
 */
private fun readField(maxLength: Int, read: () -> String?, digitsOnly: Boolean): JsonObject =
    try {
        val text = read() ?: ""
        if (!text.isBlank() && !text.equals("unknown", ignoreCase = true) && text.length <= maxLength &&
            text.none { it.isISOControl() } &&
            (!digitsOnly || text.all { it in '0'..'9' })
        ) {
            statusElement("available", text)
        } else {
            statusElement("unavailable", "")
        }
    } catch (e: SecurityException) {
        statusElement("permission_missing", "")
    } catch (e: RuntimeException) {
        statusElement("unavailable", "")
    }

@SuppressLint("MissingPermission", "HardwareIds")
@Suppress("DEPRECATION")
internal fun buildPhoneInfo(source: Context, included: Boolean): JsonObject {
    if (!included) return buildJsonObject {
        listOf("phone_number", "serial", "imei").forEach { put(it, statusElement("not_shared", "")) }
    }
    // A failing lookup becomes -1, which the range checks below treat as no subscription.
    val subscription = try {
        SubscriptionManager.getDefaultVoiceSubscriptionId()
    } catch (e: RuntimeException) {
        -1
    }
    val context = source
    return buildJsonObject {
        put(
            "phone_number",
            when {
                context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED ->
                    statusElement("permission_missing", "")
                // Negative ids and Int.MAX_VALUE both give no_subscription instead of a read.
                subscription >= 0 && subscription != Int.MAX_VALUE -> readField(64, {
                    context.getSystemService(TelephonyManager::class.java)!!.createForSubscriptionId(subscription).line1Number
                }, false)
                else -> statusElement("no_subscription", "")
            }
        )
        put(
            "serial",
            when {
                Build.VERSION.SDK_INT >= 29 -> statusElement("os_restricted", "")
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ->
                    readField(128, { context.getSystemService(TelephonyManager::class.java)!!.simSerialNumber }, false)
                else -> statusElement("permission_missing", "")
            }
        )
        put(
            "imei",
            when {
                Build.VERSION.SDK_INT >= 29 -> statusElement("os_restricted", "")
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ->
                    if (subscription >= 0 && subscription != Int.MAX_VALUE) {
                        // IMEI goes through the digits-only rule with at most 32 characters, so a
                        // value containing letters reports unavailable.
                        readField(32, {
                            context.getSystemService(TelephonyManager::class.java)!!.createForSubscriptionId(subscription).imei
                        }, true)
                    } else {
                        statusElement("no_subscription", "")
                    }
                else -> statusElement("permission_missing", "")
            }
        )
    }
}

internal fun getLongField(value: JsonObject, name: String): Long = value.requiredLong(name)

internal fun getStringField(value: JsonObject, name: String): String = value.requiredString(name)

/** The field readers of this file under the name the desktop's status requests use (BluetoothConnectTask). */
internal typealias PersonalSync = PersonalSyncUtils

/** This file's checks under the names the callers outside it use. */
internal object PersonalSyncUtils {
    /**
     * Further addresses of the own network that [isLanAddress] takes (never loopback): empty in
     * the app; a test sets it on a machine whose interfaces have no site-local address.
     */
    @Volatile var lanAddresses: Set<InetAddress> = emptySet()

    /**
     * Forwards to the extension function, which throws SyncException for a full table and returns
     * nothing otherwise.
     */
    fun checkQueueCapacity(database: SQLiteDatabase, table: String, extraBytes: Int, maxRows: Int) =
        database.checkQueueCapacity(table, extraBytes, maxRows)

    /**
     * These readers, like those below, all forward to requiredString or requiredLong, so they
     * throw the same exceptions for missing or wrongly typed fields.
     */
    fun stringField(value: JsonObject, name: String): String = value.requiredString(name)
    fun requireString(value: JsonObject, name: String): String = value.requiredString(name)

    fun longField(value: JsonObject, name: String): Long = value.requiredLong(name)

    // The same readers under the names the session's steps call them.
    fun stringValue(value: JsonObject, name: String): String = value.requiredString(name)
    fun string(value: JsonObject, name: String): String = value.requiredString(name)
    fun longValue(value: JsonObject, name: String): Long = value.requiredLong(name)
    fun long(value: JsonObject, name: String): Long = value.requiredLong(name)
    fun getLongField(value: JsonObject, name: String): Long = value.requiredLong(name)
    fun isUuid4(value: String): Boolean = isVersion4Uuid(value)

    /**
     * The phone screen's pairing offers (ComposeScreenLambda kind 0): the Wi-Fi invitation (ConnectScreen, its
     * pairing handed to [onConnect]) and the Bluetooth one (ShowSyncScreen).
     */
    fun pairingOptions(onConnect: (TelefonPeer) -> Unit, composer: Composer, changed: Int) =
        screen.compose({ ConnectScreen(onConnect); ShowSyncScreen() }, composer, changed)

    /** The phone screen's hint above the desktops found. */
    fun searchHint(changed: Int, composer: Composer) = screen.compose({ Text(stringResource(R.string.sync_search_hint)) }, composer, changed)
}
