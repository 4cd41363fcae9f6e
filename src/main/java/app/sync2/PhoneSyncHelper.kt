/*
 * Implements the phone side of the personal sync protocol. It validates and creates note-direction
 * bodies with format, revision and epoch, and it decides which private sync messages may pass a
 * restricted share. It also reports device status and offered capabilities, with values clamped to
 * fixed ranges and lists. Sessions are built in two steps: startSession derives static keys and
 * returns a signed start message plus its secrets in a Session, then completeSession checks the
 * peer's response against that start, derives the channel keys and zeroes the setup secrets.
 * Frames on the wire are a 4-byte length followed by canonical JSON, with the same 64 KiB default
 * limit for readFrame and writeFrame.
 */
package app.sync2

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.os.BatteryManager
import android.os.Build
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telecom.TelecomManager
import io.gitlab.sylanor.magnolienotes.telefon.PersonalSyncConfig
import io.gitlab.sylanor.magnolienotes.telefon.TelefonIdentitaet
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Bewahrt alle Telefon-Nachweis- und Sitzungsregeln auf.
 */
object PhoneSyncHelper {

    /**
     * Revisions must stay below 2^53, the range a double-based JSON number represents exactly;
     * validateSyncBody rejects any revision at or above this value.
     */
    private const val MAX_SAFE_INTEGER = 9007199254740992L
    /**
     * Default limit used by the two-argument readFrame and writeFrame overloads: 64 KiB of encoded
     * JSON, compared against the 4-byte length prefix.
     */
    private const val MAX_FRAME_BYTES = 65536

    /**
     * Exposed as a plain static field for Java callers; missingPermissions filters this whole
     * list, while hasPermissions checks only the first two entries.
     */
    @JvmField
    val PHONE_PERMISSIONS = arrayOf(
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.ANSWER_PHONE_CALLS,
    )

    /**
     * Prüft Format, Modus, Revision und Epochen einer Notizrichtung.
     */
    fun validateSyncBody(body: JsonObject) {
        // The key set is checked first, so the value reads below operate on the expected fields.
        SyncRules.checkKeys(body, setOf("format", "mode", "revision", "epoch", "peer_epoch"))
        // A valid body has format exactly 5, one of the two listed modes, and a revision from 1 up
        // to 2^53 exclusive; for example, revision 0 or mode "sync" both lead to the exception
        // below.
        if (JsonFields.requireLong(body, "format") != (5L) ||
            JsonFields.requireString(body, "mode") !in setOf(
                "two_way",
                "phone_import",
            ) ||
            JsonFields.requireLong(body, "revision").let { it < 1L || it >= MAX_SAFE_INTEGER }
        ) {
            throw DeletionException("Ungültige Notizrichtung.", 0)
        }
        SyncRules.checkEpoch(JsonFields.requireString(body, "epoch"))
        // An empty peer_epoch is accepted without the epoch check; any non-empty value must pass
        // the same check as epoch.
        if (JsonFields.requireString(body, "peer_epoch").isNotEmpty()) {
            SyncRules.checkEpoch(JsonFields.requireString(body, "peer_epoch"))
        }
    }

    /**
     * Lehnt eine ältere private Sync-Revision ab.
     */
    fun checkNotOutdated(existing: JsonObject?, incoming: JsonObject) {
        // The incoming body is validated even when no existing body is given, so a malformed first
        // body is still rejected.
        validateSyncBody(incoming)
        if (existing != null) {
            validateSyncBody(existing)
            val incomingRevision = JsonFields.requireLong(incoming, "revision")
            val existingRevision = JsonFields.requireLong(existing, "revision")
            // Gleiche Revision darf sich nur im Zeiger auf die Gegenseite unterscheiden.
            val sameRevisionChanged = incomingRevision == existingRevision &&
                JsonObject(incoming.minus("peer_epoch")) != JsonObject(existing.minus("peer_epoch"))
            // Eine höhere Revision muss eine neue Epoche mitbringen.
            val reusedEpoch = incomingRevision > existingRevision &&
                JsonFields.requireString(incoming, "epoch") == JsonFields.requireString(existing, "epoch")
            // Worked cases: existing revision 5 against incoming 4 is rejected. Revision 5 against
            // 5 that differs only in peer_epoch passes. Revision 5 against 6 with the same epoch
            // is rejected, and 5 against 6 with a new epoch passes.
            if (incomingRevision < existingRevision || sameRevisionChanged || reusedEpoch) {
                throw DeletionException("Veraltete Notizrichtung.", 0)
            }
        }
    }

    /**
     * Prüft beide Richtungen und meldet, ob eine davon nur Telefon-Import erlaubt.
     */
    fun isPhoneImportPresent(first: JsonObject?, second: JsonObject?): Boolean {
        // Null directions are skipped, so two nulls yield false. Every present body is validated
        // before any mode is read, so an invalid second body throws even when the first is
        // phone_import.
        val bodies = listOfNotNull(first, second)
        for (body in bodies) validateSyncBody(body)
        return bodies.any {
            JsonFields.requireString(it, "mode") == "phone_import"
        }
    }

    /**
     * Entscheidet, ob eine private Sync-Nachricht bei eingeschränkter Freigabe erlaubt ist.
     */
    fun isMessageAllowed(
        localIsPhone: Boolean,
        kind: String,
        body: JsonObject,
        restricted: Boolean,
        programs: List<String>?,
    ): Boolean {
        val role = "phone"
        require(role in setOf("phone", "desktop"))
        // Without a restriction, and for the two settings kinds even with one, every message
        // passes; the rules below apply only to restricted shares.
        if (
            !restricted ||
            kind == "personal_sync.note_settings" || kind == "personal_sync.settings"
        ) return true
        // Since role is fixed to phone, ownSide is true exactly when the local device is the
        // phone.
        val ownSide = if (localIsPhone) role == "phone" else role == "desktop"
        if (kind == "personal_sync.batch") {
            // A missing or non-array records field refuses the batch. An empty array passes,
            // because all over no elements is true. Otherwise the own side may send any records,
            // and the other side only records whose kind is task.
            val records = body["records"] as? JsonArray ?: return false
            return ownSide || records.all {
                (it as? JsonObject)?.get("kind") == JsonPrimitive("task")
            }
        }
        // Attachment chunks pass only on the own side, and attachment requests only on the other
        // side.
        if (kind == "personal_sync.attachment_chunk") return ownSide
        if (kind == "personal_sync.attachment_request") return !ownSide
        if (kind == "personal_sync.deletion_proposals") {
            // Deletion proposals pass only if every entry has kind task; a single non-task
            // proposal blocks the whole message.
            val proposals = body["proposals"] as? JsonArray ?: return false
            return proposals.all {
                (it as? JsonObject)?.get("kind") == JsonPrimitive("task")
            }
        }
        if (kind == "personal_sync.deletion_decision") {
            val decisions = body["decisions"] as? JsonArray ?: return false
            // programs must list exactly one kind per decision, and all must be task. For example,
            // two decisions with [task, task] pass, while [task] or null fails.
            return programs != null && programs.size == decisions.size &&
                programs.all { it == "task" }
        }
        // Kinds not named above, such as personal_sync.request, are not limited by the
        // restriction.
        return true
    }

    /**
     * Zieht den Systemstatus ohne private Nutzerdaten zusammen.
     */
    fun buildStatusBody(status: DeviceStatus, format: Int): JsonObject {
        // Every input is cleaned or clamped again here, so a DeviceStatus built outside
        // captureDeviceStatus still yields bounded output. The base fields are always written,
        // system details from format 2 on, and app_version from format 3 on.
        return buildJsonObject {
            put("request_id", JsonPrimitive(status.requestId))
            put("model", JsonPrimitive(status.model.sanitizeAndTruncate(80)))
            put("manufacturer", JsonPrimitive(status.manufacturer.sanitizeAndTruncate(80)))
            put("os_name", JsonPrimitive("Android"))
            put("os_version", JsonPrimitive(status.osVersion.sanitizeAndTruncate(40)))
            // Nur Werte aus festen Bereichen und Listen verlassen das Gerät.
            put(
                "battery_percent",
                JsonPrimitive(
                    (status.batteryPercent.takeIf { it in 0..100 } ?: -1),
                ),
            )
            // A charging value outside this list, or null, is sent as unknown.
            val charging = setOf("charging", "full", "discharging", "not_charging", "unknown")
            put("charging", JsonPrimitive(status.charging?.takeIf { it in charging } ?: "unknown"))
            // Format 2 numbers are clamped; for example, a temperature of 2500 is sent as 2000,
            // and any byte count below -1 is sent as -1.
            if (format >= 2) {
                put("sdk_int", JsonPrimitive(status.sdkInt.coerceIn(1, 1000)))
                put(
                    "battery_temperature_deci_c",
                    JsonPrimitive(status.batteryTemperatureDeciC.coerceIn(-1, 2000)),
                )
                put(
                    "power_source",
                    JsonPrimitive(
                        status.powerSource
                            ?.takeIf {
                                // Power sources outside this set, or null, become unknown.
                                it in setOf("ac", "usb", "wireless", "dock", "none", "unknown")
                            } ?: "unknown",
                    ),
                )
                put("storage_total_bytes", JsonPrimitive(status.storageTotalBytes.coerceAtLeast(-1)))
                put(
                    "storage_available_bytes",
                    JsonPrimitive(status.storageAvailableBytes.coerceAtLeast(-1)),
                )
                put("memory_total_bytes", JsonPrimitive(status.memoryTotalBytes.coerceAtLeast(-1)))
                put(
                    "memory_available_bytes",
                    JsonPrimitive(status.memoryAvailableBytes.coerceAtLeast(-1)),
                )
                put("uptime_ms", JsonPrimitive(status.uptimeMs.coerceAtLeast(-1L)))
                put(
                    "network_transport",
                    JsonPrimitive(
                        status.networkTransport
                            ?.takeIf {
                                // Unlisted or null transports become none, matching the fallback
                                // used in captureDeviceStatus.
                                it in
                                        setOf(
                                            "wifi",
                                            "cellular",
                                            "ethernet",
                                            "vpn",
                                            "bluetooth",
                                            "none",
                                        )
                            } ?: "none",
                    ),
                )
                put("network_validated", JsonPrimitive(status.networkValidated))
                put("network_metered", JsonPrimitive(status.networkMetered))
            }
            // An app version that is empty after cleaning is sent as unknown.
            if (format >= 3) put(
                "app_version",
                JsonPrimitive(status.appVersion.sanitizeAndTruncate(80).ifEmpty { "unknown" }),
            )
            put("captured_ms", JsonPrimitive(status.capturedMs))
        }
    }

    /**
     * Entfernt Steuerzeichen und begrenzt Anzeigesauszüge auf feste Grenzen.
     */
    private fun String?.sanitizeAndTruncate(maxLength: Int): String {
        // Null becomes an empty string. ISO control characters such as newline and tab are dropped
        // entirely, so "Pixel\n7" becomes "Pixel7".
        val cleaned = (this ?: "").filter { !it.isISOControl() }
        // Codepoints statt Bytes bewahren, damit Umlaute und Emojis nicht
        // auseinandergerissen werden.
        val end = cleaned.offsetByCodePoints(0, minOf(maxLength, cleaned.codePointCount(0, cleaned.length)))
        // end is the char index after at most maxLength code points. With maxLength 3, "ab😀c" (5
        // chars, 4 code points) gives end 4 and keeps the whole emoji.
        return cleaned.substring(0, end)
    }

    /**
     * Erfasst den Systemstatus ohne private Nutzerdaten.
     */
    fun captureDeviceStatus(context: Context, requestId: String, capturedMs: Long): DeviceStatus {
        // A null receiver returns the current sticky battery broadcast without registering
        // anything. battery may still be null, and every battery field then falls back to -1 or
        // unknown.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val mountedFilesDir = context.filesDir.absolutePath
        // Storage figures refer to the file system that holds the app's private files directory.
        val stat = StatFs(mountedFilesDir)
        val memoryInfo = ActivityManager.MemoryInfo()
        // If no ActivityManager is available, memoryInfo keeps the values it was constructed with.
        context.getSystemService(ActivityManager::class.java)?.getMemoryInfo(memoryInfo)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // capabilities is null when there is no ConnectivityManager or no active network; that
        // case maps to transport none and to not validated below.
        val capabilities = connectivity?.getNetworkCapabilities(
            connectivity.activeNetwork,
        )
        // Nur die Transportart verlässt das Gerät; SSID, BSSID oder IP bleiben privat.
        val transport = when {
            // The first matching transport wins in this order, so a network that carries both the
            // Wi-Fi and VPN transports reports wifi.
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "cellular"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "ethernet"
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> "vpn"
            capabilities?.hasTransport(
                NetworkCapabilities.TRANSPORT_BLUETOOTH,
            ) == true -> "bluetooth"
            else -> "none"
        }
        return DeviceStatus(
            requestId = requestId,
            model = Build.MODEL.sanitizeAndTruncate(80),
            manufacturer = Build.MANUFACTURER.sanitizeAndTruncate(80),
            osVersion = Build.VERSION.RELEASE.sanitizeAndTruncate(40),
            batteryPercent = battery?.let { intent ->
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(
                    BatteryManager.EXTRA_SCALE,
                    -1,
                )
                // The percent is level*100/scale, computed in Long and truncated. Level 45 of
                // scale 50 gives 90, and level 1 of scale 3 gives 33. A negative level or a
                // non-positive scale gives -1.
                if (
                    level >= 0 && scale > 0
                ) ((level.toLong() * 100L) / scale.toLong()).toInt().coerceIn(0, 100) else -1
            } ?: -1,
            charging = when (
                battery?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            ) {
                // These status codes map to the names buildStatusBody accepts; any other code,
                // including a missing intent, becomes unknown.
                BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
                BatteryManager.BATTERY_STATUS_FULL -> "full"
                BatteryManager.BATTERY_STATUS_DISCHARGING ->
                    "discharging"

                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not_charging"
                else -> "unknown"
            },
            capturedMs = capturedMs,
            sdkInt = Build.VERSION.SDK_INT,
            batteryTemperatureDeciC =
            battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1,
            powerSource = when (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                // A plugged value of 0 means no power source and is reported as none; the -1
                // default or an unlisted value becomes unknown.
                BatteryManager.BATTERY_PLUGGED_AC -> "ac"
                BatteryManager.BATTERY_PLUGGED_USB -> "usb"
                BatteryManager
                    .BATTERY_PLUGGED_WIRELESS -> "wireless"

                BatteryManager.BATTERY_PLUGGED_DOCK -> "dock"
                0 -> "none"
                else -> "unknown"
            },
            storageTotalBytes = stat.totalBytes,
            storageAvailableBytes = stat.availableBytes,
            memoryTotalBytes = memoryInfo.totalMem,
            memoryAvailableBytes = memoryInfo.availMem,
            uptimeMs = SystemClock.elapsedRealtime(),
            networkTransport = transport,
            networkValidated = capabilities?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            ) == true,
            networkMetered = connectivity?.isActiveNetworkMetered ?: false,
        )
    }

    /**
     * Erzeugt eine neue Notizrichtung mit frischer Epoche.
     */
    fun newSyncBody(revision: Long, mode: String, peerEpoch: String): JsonObject {
        // Each call draws a random UUID as epoch, so two bodies with equal revisions still differ;
        // checkNotOutdated requires such a fresh epoch whenever the revision rises.
        val body = buildJsonObject {
            put("format", JsonPrimitive(5))
            put("mode", JsonPrimitive(mode))
            put("revision", JsonPrimitive(revision))
            put("epoch", JsonPrimitive(UUID.randomUUID().toString()))
            put("peer_epoch", JsonPrimitive(peerEpoch))
        }
        // Validation runs on the built object. An unknown mode, a revision outside 1 to 2^53-1 or
        // a malformed non-empty peerEpoch therefore throws instead of returning a body.
        validateSyncBody(body)
        return body
    }

    /**
     * Prüft die Rechte zum Wählen und zum Lesen des Telefonstatus.
     */
    fun hasPermissions(context: Context): Boolean {
        // Only dialing and reading phone state are required here; the call-log and answering
        // permissions from PHONE_PERMISSIONS are not part of this check.
        return context.checkSelfPermission(Manifest.permission.CALL_PHONE) ==
            PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Prüft Telefon-Freigabe, Telefonie und Rechte.
     */
    fun canCapture(context: Context): Boolean {
        // Beide Grenzen sind nötig, weil Benutzerfreigabe und Systemrechte getrennt gelten.
        return PersonalSyncConfig.getInstance(context).isEnabled && hasTelephony(context) &&
            hasPermissions(context)
    }

    /**
     * Prüft, ob das Gerät Telefonie und einen Telecom-Dienst anbietet.
     */
    fun hasTelephony(context: Context): Boolean {
        // Both the telephony feature and a TelecomManager service must be present; either one
        // alone returns false.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
            context.getSystemService(TelecomManager::class.java) != null
    }

    /**
     * Prüft die Sitzungsantwort der Gegenstelle und leitet die Sitzungsschlüssel ab.
     */
    fun completeSession(
        secrets: Session,
        response: JsonObject,
        identity: TelefonIdentitaet,
        peer: TelefonPeer,
        input: InputStream,
        output: OutputStream,
    ): SecureChannel {
        // The response must match this session: protocol tag, type, the session id as encoded at
        // start, the peer as sender, this device as recipient, and version 1.
        SyncRules.checkKeys(
            response,
            setOf("p", "type", "sid", "from", "to", "ephemeral_public", "nonce", "version", "mac"),
        )
        if (
            JsonFields.requireString(response, "p") != "magnolie-phone/1" ||
            JsonFields.requireString(response, "type") != "session_response" ||
            JsonFields.requireString(response, "sid") != PhoneCrypto.encode(secrets.sid) ||
            JsonFields.requireString(response, "from") != peer.deviceId ||
            JsonFields.requireString(response, "to") != identity.deviceId ||
            JsonFields.requireLong(response, "version") != 1L
        ) {
            throw DeletionException("Ungültige Sitzungsantwort.", 0)
        }
        // Decoding enforces a valid 32-byte nonce; the decoded value itself is not used further.
        PhoneCrypto.decode(32, JsonFields.requireString(response, "nonce"))
        // Die MAC deckt die Antwort ohne ihr eigenes Feld ab.
        val unsigned = JsonObject(response.filterKeys { it != "mac" })
        // The expected MAC binds the signed start message kept in the Session to the response
        // without its mac field, keyed with the auth key from startSession.
        val expectedMac = PhoneCrypto.mac(
            secrets.authKey,
            "magnolie-phone-fs1/response\u0000".toByteArray(Charsets.UTF_8),
            CanonicalJson.encode(secrets.startMessage),
            CanonicalJson.encode(unsigned),
        )
        // MessageDigest.isEqual does not stop at the first differing byte, so the comparison time
        // does not reveal where the MACs differ.
        if (!MessageDigest.isEqual(expectedMac, PhoneCrypto.decode(32, JsonFields.requireString(response, "mac")))) {
            throw DeletionException("Ungültige Sitzungsantwort.", 0)
        }
        // Unlike the MAC input, the transcript hashes the complete response including its mac, so
        // key derivation depends on the exact exchanged objects.
        val transcript = PhoneCrypto.hash(
            CanonicalJson.encode(secrets.startMessage),
            CanonicalJson.encode(response),
        )
        // Keying the salt with the static root makes the channel keys depend on both the static
        // pairing secret and the fresh ephemeral agreement below.
        val salt = PhoneCrypto.mac(
            secrets.staticRoot,
            "magnolie-phone-fs1/session-salt\u0000".toByteArray(Charsets.UTF_8),
            transcript,
        )
        val peerEphemeral = PhoneCrypto.decode(32, JsonFields.requireString(response, "ephemeral_public"))
        val shared = PhoneCrypto.keyAgreement(secrets.ephemeralPrivate, peerEphemeral)
        val info = "magnolie-phone-fs1/session-keys\u0000".toByteArray(Charsets.UTF_8)
        // 72 bytes are derived in one call and split below into the ranges 0..32, 32..36, 36..68
        // and 68..72. These are two 32-byte and two 4-byte slices that cover every byte once.
        val keys = PhoneCrypto.deriveKey(shared, salt, info + transcript, 72)
        // Geheimnisse des Aufbaus werden nach der Ableitung überschrieben.
        secrets.ephemeralPrivate.fill(0)
        secrets.staticRoot.fill(0)
        secrets.authKey.fill(0)
        val channel = SecureChannel(
            input,
            output,
            secrets.sid,
            keys.copyOfRange(0, 32),
            keys.copyOfRange(32, 36),
            keys.copyOfRange(36, 68),
            keys.copyOfRange(68, 72),
        )
        // copyOfRange gives SecureChannel its own arrays, so clearing the combined buffer leaves
        // the channel's keys intact.
        keys.fill(0)
        return channel
    }

    /**
     * Liest einen längenpräfixierten JSON-Rahmen und lehnt doppelte Schlüssel ab.
     */
    fun readFrame(eingabe: InputStream, maxLength: Int): JsonObject {
        // The prefix is read as an unsigned 32-bit value, so 0xFFFFFFFF becomes 4294967295 and is
        // rejected as too long instead of turning negative.
        val length = DataInputStream(eingabe).readInt().toLong() and 0xffffffffL
        // Zero-length frames are rejected, just as writeFrame refuses empty payloads.
        if (length == 0L || length > maxLength) {
            throw DeletionException("Ungültige Rahmenlänge.", 0)
        }
        val bytes = ByteArray(length.toInt())
        // readFully blocks until all bytes have arrived and throws EOFException if the stream ends
        // early.
        DataInputStream(eingabe).readFully(bytes)
        val text = try {
            // The strict decoder reports invalid byte sequences instead of replacing them, so any
            // malformed UTF-8 rejects the whole frame.
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        } catch (e: Exception) {
            throw DeletionException("Ungültiges UTF-8.", 0)
        }
        // Der Parser selbst meldet doppelte Schlüssel nicht, daher eine eigene Vorprüfung.
        val scopes = ArrayDeque<JsonScope>()
        // The scan keeps one scope per open object or array. erwartet is true when the next string
        // in an object stands in key position; it is set at an opening brace and after each comma.
        var index = 0
        while (index < text.length) {
            when (text[index]) {
                '{' -> scopes.addLast(JsonScope(objekt = true, erwartet = true))
                '[' -> scopes.addLast(JsonScope(objekt = false, erwartet = false))
                '}', ']' -> if (scopes.isNotEmpty()) scopes.removeLast()
                ',' -> scopes.lastOrNull()?.takeIf { it.objekt }?.erwartet = true
                '"' -> {
                    // A string is skipped as a unit, so braces, commas or quotes inside it do not
                    // change the scopes. A backslash escapes exactly the next character, so a
                    // quote after two backslashes ends the string, while a quote after one does
                    // not.
                    var end = index + 1
                    var escaped = false
                    while (end < text.length && (escaped || text[end] != '"')) {
                        escaped = !escaped && text[end] == '\\'
                        end++
                    }
                    val scope = scopes.lastOrNull()
                    // Only a string in key position that is followed, after whitespace, by a colon
                    // counts as a key; value strings never reach the key set.
                    if (scope != null && scope.objekt && scope.erwartet) {
                        var after = end + 1
                        while (after < text.length && text[after].isWhitespace()) after++
                        if (after < text.length && text[after] == ':') {
                            val key = (CanonicalJson.json.parseToJsonElement(text.substring(index, end + 1))
                                as JsonPrimitive).content
                            // Each object scope has its own key set, so the same key may appear in
                            // sibling or nested objects.
                            if (!scope.schluessel.add(key)) {
                                throw DeletionException("Doppelter JSON-Schlüssel.", 0)
                            }
                            scope.erwartet = false
                        }
                    }
                    // index now points at the closing quote, and the increment below moves past
                    // it.
                    index = end
                }
            }
            index++
        }
        // The full parse runs only after the duplicate scan and catches syntax errors that the
        // lightweight scan ignores.
        val element = try {
            CanonicalJson.json.parseToJsonElement(text)
        } catch (e: Exception) {
            throw DeletionException("Ungültiges JSON.", 0)
        }
        // Arrays, strings and other top-level values are rejected, so callers always receive an
        // object.
        return element as? JsonObject
            ?: throw DeletionException("Ein Rahmen muss ein JSON-Objekt sein.", 0)
    }

    /**
     * Applies the 64 KiB default limit.
     */
    fun readFrame(stream: InputStream): JsonObject = readFrame(stream, MAX_FRAME_BYTES)

    /**
     * Liefert die Telefonrechte, die noch nicht erteilt sind.
     */
    fun missingPermissions(context: Context): List<String> {
        // Returns the PHONE_PERMISSIONS entries that are not yet granted, in their declared order;
        // the list is empty when all are granted.
        return PHONE_PERMISSIONS.filterNot { permission ->
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Prüft, ob der Benachrichtigungszugriff dieser App im System aktiv ist.
     */
    fun isNotificationListenerEnabled(context: Context): Boolean {
        // The secure setting holds flattened component names separated by colons; a missing value
        // becomes empty and yields false.
        val enabled = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners",
        ).orEmpty()
        return enabled.split(':')
            .mapNotNull { ComponentName.unflattenFromString(it) }
            .any {
                // Matching is by package only, so any listener component of this app counts.
                it.packageName == context.packageName
            }
    }

    /**
     * Both conditions must hold; an empty selection returns false even when the listener is
     * enabled.
     */
    fun hasSelectedNotifications(
        selectedPackages: Set<String>,
        notificationListenerEnabled: Boolean,
    ): Boolean =
        // Nur gewünschte Programme und Systemrecht gemeinsam rechtfertigen die Anmeldung.
        selectedPackages.isNotEmpty() && notificationListenerEnabled

    /**
     * Prüft, ob ausgewählte Benachrichtigungen weitergegeben werden können.
     */
    fun shouldSyncNotifications(context: Context): Boolean {
        // Reads the current selection and the system listener setting on every call; nothing is
        // cached here.
        val config = PersonalSyncConfig.getInstance(context)
        return hasSelectedNotifications(config.selectedPackages(), isNotificationListenerEnabled(context))
    }

    /**
     * Stellt die angebotenen Fähigkeiten mit Status und unterstützten Formaten zusammen.
     */
    fun buildCapabilities(
        selectedNotifications: Boolean,
        dialEnabled: Boolean,
        dialSupported: Boolean,
        dialPermitted: Boolean,
        callState: Boolean,
        callNumber: Boolean,
        answerCall: Boolean,
        endCall: Boolean,
        withStatusFormat4: Boolean,
        withSyncFormats: Boolean,
        withFormats17And18: Boolean,
        withFormat19: Boolean,
        withFormat20: Boolean,
    ): LinkedHashMap<String, TransportCapability> {
        // The base formats are always offered. Formats 5, 7 and 8 need withSyncFormats, and
        // formats 17 to 20 need it in addition to their own flag. With every flag true, the sorted
        // list is 1, 2, 3, 4, 5, 7, 8, 11, 12, 13, 17, 18, 19, 20.
        val statusFormats = (
            listOf(1, 2, 3, 11, 12, 13) +
                (if (withStatusFormat4) listOf(4) else emptyList()) +
                (if (withSyncFormats) listOf(5, 7, 8) else emptyList()) +
                (if (withSyncFormats && withFormats17And18) listOf(17, 18) else emptyList()) +
                (if (withSyncFormats && withFormat19) listOf(19) else emptyList()) +
                (if (withSyncFormats && withFormat20) listOf(20) else emptyList())
            ).sorted()
        // The order picks the reason: unsupported wins over a missing permission, which wins over
        // disabled. For example, enabled but unsupported and without permission reports
        // os_restricted.
        val dialStatus = when {
            dialEnabled && dialSupported && dialPermitted -> "available"
            !dialSupported -> "os_restricted"
            !dialPermitted -> "permission_missing"
            else -> "disabled"
        }
        // Below API 28, an unavailable end_call is reported as os_restricted; from API 28 on, it
        // is reported as disabled.
        val endCallStatus = if (endCall) {
            "available"
        } else if (Build.VERSION.SDK_INT < 28) {
            "os_restricted"
        } else {
            "disabled"
        }
        // The LinkedHashMap keeps the entries in the order written here; entries without formats
        // use TransportCapability's default for that parameter.
        return linkedMapOf(
            "device_status" to TransportCapability(
                available = true,
                status = "available",
                formats = statusFormats,
            ),
            "selected_notifications_readonly" to TransportCapability(
                available = selectedNotifications,
                status = if (selectedNotifications) "available" else "disabled",
            ),
            "dial_request" to TransportCapability(
                available = dialEnabled && dialSupported && dialPermitted,
                status = dialStatus,
                formats = listOf(1, 2),
            ),
            "incoming_call_state" to TransportCapability(
                available = callState,
                status = if (callState) "available" else "disabled",
                formats = listOf(2),
            ),
            "incoming_call_number" to TransportCapability(
                available = callNumber,
                status = if (callNumber) "available" else "disabled",
            ),
            "answer_call" to TransportCapability(
                available = answerCall,
                status = if (answerCall) "available" else "disabled",
            ),
            "end_call" to TransportCapability(
                available = endCall,
                status = endCallStatus,
                formats = listOf(1, 2),
            ),
            "personal_notes_sync" to TransportCapability(
                available = true,
                status = "available",
                formats = listOf(1, 2, 3, 5, 9, 10, 14),
            ),
            "personal_tasks_sync" to TransportCapability(
                available = true,
                status = "available",
                formats = listOf(1, 2, 3, 4, 6, 7, 9, 10, 13, 14),
            ),
            "personal_deletions_sync" to TransportCapability(
                available = true,
                status = "available",
            ),
            "transport.bluetooth_rfcomm" to TransportCapability(
                available = true,
                status = "available",
            ),
        )
    }

    /**
     * With all thirteen flags false, device_status offers 1, 2, 3, 11, 12 and 13, dial_request
     * reports os_restricted, and the end_call status depends on the SDK level.
     */
    fun defaultCapabilities(): LinkedHashMap<String, TransportCapability> =
        buildCapabilities(false, false, false, false, false, false, false, false, false, false, false, false, false)

    /**
     * Vergleicht zwei Notizrichtungen ohne den Zeiger auf die Gegenseite.
     */
    fun sameSyncBody(first: JsonObject?, second: JsonObject?): Boolean =
        first != null && second != null &&
            JsonObject(first.minus("peer_epoch")) == JsonObject(second.minus("peer_epoch"))

    /**
     * Schreibt einen längenpräfixierten JSON-Rahmen.
     */
    fun writeFrame(maxLength: Int, objekt: JsonObject, ausgabe: OutputStream) {
        // Canonical encoding gives stable bytes for equal objects. The length check runs before
        // anything is written, so a rejected object leaves the stream untouched.
        val bytes = CanonicalJson.encode(objekt)
        if (bytes.isEmpty() || bytes.size > maxLength) {
            throw DeletionException("Ungültige Rahmenlänge.", 0)
        }
        val stream = DataOutputStream(ausgabe)
        // DataOutputStream writes the length as 4 big-endian bytes, which readFrame reads back as
        // an unsigned value.
        stream.writeInt(bytes.size)
        stream.write(bytes)
        // Flushing pushes the whole frame through any buffering in the wrapped stream.
        stream.flush()
    }

    /**
     * Same as the three-argument form with the 64 KiB default; the parameter order differs between
     * the two overloads.
     */
    fun writeFrame(stream: OutputStream, body: JsonObject) {
        writeFrame(MAX_FRAME_BYTES, body, stream)
    }

    /**
     * Erzeugt den signierten Sitzungsstart und die Geheimnisse für die Antwortprüfung.
     */
    fun startSession(
        identity: TelefonIdentitaet,
        peer: TelefonPeer,
        staticPrivate: ByteArray,
    ): Session {
        // Each start uses a fresh random 16-byte session id and a 32-byte nonce; the encoded sid
        // is compared again in completeSession.
        val sid = ByteArray(16)
        PhoneCrypto.random.nextBytes(sid)
        // The first element of the pair stays private in the Session, and the second is published
        // as ephemeral_public.
        val ephemeral = PhoneCrypto.generateKeyPair()
        val nonce = ByteArray(32)
        PhoneCrypto.random.nextBytes(nonce)
        // Die sortierten Kennungen machen die Ableitung auf beiden Seiten gleich.
        val ids = listOf(identity.deviceId, peer.deviceId).sorted().joinToString("\u0000")
            .toByteArray(Charsets.UTF_8)
        // The static agreement combines the own static private key with the peer's stored public
        // key, which must decode to 32 bytes.
        val staticShared = PhoneCrypto.keyAgreement(staticPrivate, PhoneCrypto.decode(32, peer.publicKey))
        val staticSalt = PhoneCrypto.hash(
            "magnolie-phone-fs1/static-salt\u0000".toByteArray(Charsets.UTF_8),
            ids,
        )
        // staticRoot comes from the static secret, with a salt and an info value both bound to the
        // sorted device ids; authKey is then derived from staticRoot without a salt.
        val staticRoot = PhoneCrypto.deriveKey(
            staticShared,
            staticSalt,
            "magnolie-phone-fs1/static-root\u0000".toByteArray(Charsets.UTF_8) + ids,
            32,
        )
        val authKey = PhoneCrypto.deriveKey(
            staticRoot,
            null,
            "magnolie-phone-fs1/auth\u0000".toByteArray(Charsets.UTF_8),
            32,
        )
        // The start names phone as initiator_role and offers only version 1, which completeSession
        // requires in the response.
        val start = buildJsonObject {
            put("p", JsonPrimitive("magnolie-phone/1"))
            put("type", JsonPrimitive("session_start"))
            put("sid", JsonPrimitive(PhoneCrypto.encode(sid)))
            put("from", JsonPrimitive(identity.deviceId))
            put("to", JsonPrimitive(peer.deviceId))
            put("initiator_role", JsonPrimitive("phone"))
            put("ephemeral_public", JsonPrimitive(PhoneCrypto.encode(ephemeral.second)))
            put("nonce", JsonPrimitive(PhoneCrypto.encode(nonce)))
            put("versions", JsonArray(listOf(JsonPrimitive(1))))
        }
        // The MAC covers the canonical start without a mac field. The returned start has the mac
        // appended, and completeSession authenticates and hashes that signed form.
        val mac = PhoneCrypto.mac(
            authKey,
            "magnolie-phone-fs1/start\u0000".toByteArray(Charsets.UTF_8),
            CanonicalJson.encode(start),
        )
        // The Session takes over the ephemeral private key, staticRoot and authKey;
        // completeSession zeroes all three after deriving the channel keys.
        return Session(
            JsonObject(start + ("mac" to JsonPrimitive(PhoneCrypto.encode(mac)))),
            sid,
            ephemeral.first,
            staticRoot,
            authKey,
        )
    }

    /**
     * Sucht Gegenstellen per NSD und liefert jede Kennung höchstens einmal.
     */
    fun discoverPeers(
        context: Context,
        ownDeviceId: String? = null,
        pairedIds: Set<String> = emptySet(),
    ): List<DiscoveredPeer> {
        // Without an NSD service, the result is empty at once and nothing waits.
        val manager = context.applicationContext.getSystemService("servicediscovery") as? NsdManager
            ?: return emptyList()
        // The listener fills this list from callbacks on other threads, so it is synchronized, and
        // copies are taken inside synchronized blocks.
        val found = Collections.synchronizedList(ArrayList<DiscoveredPeer>())
        val started = CountDownLatch(1)
        val pendingResolves = AtomicInteger(0)
        val listener = DiscoveryListener(started, pendingResolves, manager, ownDeviceId, pairedIds, found)
        // This is set only after discoverServices returns normally, so stopServiceDiscovery runs
        // only for a listener that was registered.
        var discoveryStarted = false
        return try {
            manager.discoverServices("_magnolie-phone._tcp", NsdManager.PROTOCOL_DNS_SD, listener)
            discoveryStarted = true
            // Waits up to 3 seconds for the start signal; the result of the wait is ignored, so a
            // timeout still proceeds.
            started.await(3000L, TimeUnit.MILLISECONDS)
            // Laufende Auflösungen bekommen noch bis zu zwei Sekunden Zeit.
            var waited = 0
            // Sleeps at most 40 times for 50 ms while resolves are pending, so the whole call
            // waits about 5 seconds at most.
            while (pendingResolves.get() > 0 && waited < 2000) {
                Thread.sleep(50L)
                waited += 50
            }
            // distinctBy keeps the first entry for each deviceId and drops later ones.
            synchronized(found) { found.distinctBy { it.deviceId } }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag and still returns the peers found so far.
            Thread.currentThread().interrupt()
            synchronized(found) { found.distinctBy { it.deviceId } }
        } catch (e: Exception) {
            // Any other failure also returns the partial list instead of throwing.
            synchronized(found) { found.distinctBy { it.deviceId } }
        } finally {
            if (discoveryStarted) {
                // Errors while stopping are ignored, so they cannot replace the result.
                runCatching { manager.stopServiceDiscovery(listener) }
            }
        }
    }

    /**
     * Prüft, ob eine Sync-Nachricht Notizen oder Notizbücher betrifft.
     */
    fun concernsNotes(kind: String, body: JsonObject, decisionKinds: List<String>?): Boolean =
        when (kind) {
            "personal_sync.request" ->
                (body["modules"] as? JsonArray).orEmpty().any { it == JsonPrimitive("notes") }

            "personal_sync.attachment_result" -> true
            "personal_sync.deletion_proposals" ->
                (body["proposals"] as? JsonArray).orEmpty().any {
                    ((it as? JsonObject)?.get("kind") as? JsonPrimitive)?.content != "task"
                }

            "personal_sync.deletion_decision" ->
                decisionKinds == null || decisionKinds.any { it != "task" }

            "personal_sync.batch" ->
                (body["records"] as? JsonArray).orEmpty().any {
                    ((it as? JsonObject)?.get("kind") as? JsonPrimitive)?.content in setOf("note", "notebook")
                }

            "personal_sync.attachment_chunk" -> true
            "personal_sync.attachment_request" -> true
            "personal_sync.report" ->
                listOf("sent", "received").any { section ->
                    val counts = body[section] as? JsonObject
                    // A report concerns notes when sent or received has a positive notes or
                    // notebooks count. Missing sections or non-numeric counts count as 0; for
                    // example, a sent.notes value of "3" gives true.
                    listOf("notes", "notebooks").any { key ->
                        ((counts?.get(key) as? JsonPrimitive)?.content?.toLongOrNull() ?: 0L) > 0L
                    }
                }

            else -> false
        }

    /**
     * With the kind fixed to batch, the decision kinds play no part; the result is true if any
     * record has kind note or notebook.
     */
    fun batchConcernsNotes(body: JsonObject): Boolean =
        concernsNotes("personal_sync.batch", body, null)
}
