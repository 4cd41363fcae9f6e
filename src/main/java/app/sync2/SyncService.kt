package app.sync2

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.telecom.TelecomManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.deletion.HashUtils
import app.sync.ActionLambda
import app.tracking.service.TimeTrackingNotifications
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitSteuerBeleg
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher
import io.gitlab.sylanor.magnolienotes.telefon.TelefonBestand
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.deletion.RecordEntry
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The phone side of the personal sync with the desktop partner program, one per process: its
 * settings, the paired computers, the outbox of messages waiting for the desktop, the state the
 * phone screen shows, and the periodic job that flushes the outbox while the sync is switched on.
 */
class SyncService(val context: Context, val cipher: PeerCipher = PeerCipher.create(context)) {

    val settings = SyncSettings(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    val peerStore = TelefonPeerStore(settings.prefs)
    val outbox = SyncOutbox()

    /** What the phone screen shows; every change of a setting or of the connection lands here. */
    val uiState = MutableStateFlow(buildUiState(null))

    /** Counts the sessions opened with the desktop; a request remembers the one it was made in. */
    @Volatile var phoneSession = 0L

    /** The open request for the own phone number: (nonce, peer public key, phone session). */
    var pendingPhoneNumber: Triple<String?, String, Long>? = null

    @Volatile var started = false
    @Volatile var generation = 0
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var periodicJob: Job? = null

    fun state(): StateFlow<TelefonUiState> = uiState

    fun currentPeer(): TelefonPeer? = peerStore.load().peer

    /** The session a message was made in is still the current one while this has not changed. */
    val currentSessionId: Long get() = phoneSession

    fun currentGeneration(): Int = generation

    fun isCurrentPeer(peer: TelefonPeer): Boolean = currentPeer()?.id == peer.id

    /**
     * Starts the one-minute flush of the outbox, once, while the sync is switched on. Called on
     * every resume of the app, so a running job is left as it is.
     */
    @Synchronized fun startPeriodicSync() {
        if (periodicJob?.isActive == true || !settings.isSyncEnabled()) return
        started = true
        generation++
        periodicJob = scope.launch { PeriodicFlushTask(this@SyncService).run(this) }
        applySettings()
    }

    /** Scheduling after startup (notification permission asked) starts the same periodic job. */
    fun scheduleWork() = startPeriodicSync()

    /** Stops the periodic job; the outbox keeps what it holds and the screen shows offline. */
    @Synchronized fun stop() {
        periodicJob?.cancel()
        periodicJob = null
        started = false
        generation++
        uiState.value = uiState.value.copy(connection = ConnectionState.OFFLINE)
        applyCallSettings()
    }

    /** Opens a session with [peer] over [pipe] or at its address: the signed start, the checked answer, the channel. */
    fun openSession(peer: TelefonPeer, pipe: ClosablePipe? = null): SecureChannel {
        val (identity, staticPrivate) = cipher.createIdentity("")
        val socket = pipe ?: SocketPipe(Socket().apply { connect(InetSocketAddress(peer.address, peer.port), 5000) })
        try {
            val session = PhoneSyncHelper.startSession(identity, peer, staticPrivate)
            PhoneSyncHelper.writeFrame(socket.openOutputStream(), session.startMessage)
            val response = PhoneSyncHelper.readFrame(socket.openInputStream())
            return PhoneSyncHelper.completeSession(session, response, identity, peer, socket.openInputStream(), socket.openOutputStream())
        } catch (e: Exception) {
            socket.close()
            throw e
        } finally {
            staticPrivate.fill(0)
        }
    }

    /**
     * A session with [peer]: sends what its outbox holds and takes the desktop's messages (an "ack"
     * {message_id, status, error} drops the acknowledged entry) until the connection ends or a frame
     * fails its check, which ends the session.
     */
    fun runSession(peer: TelefonPeer, pipe: ClosablePipe? = null) {
        val channel = openSession(peer, pipe)
        phoneSession++
        uiState.value = uiState.value.copy(connection = if (pipe == null) ConnectionState.ONLINE_WIFI else ConnectionState.ONLINE_BLUETOOTH)
        try {
            outbox.entries(peer.id).forEach { channel.send(it.payload) }
            while (true) {
                val message = channel.receive()
                val body = message["body"] as JsonObject
                when (JsonFields.requireString(message, "kind")) {
                    "ack" -> outbox.acknowledge(peer.id, JsonFields.requireString(body, WireMessages.MESSAGE_ID))
                    "personal_sync.batch" -> applyBatch(message).let { (status, error) ->
                        channel.send(ack(JsonFields.requireString(message, WireMessages.MESSAGE_ID), status, error))
                    }
                    "personal_sync.attachment_request" -> attachments[JsonFields.requireString(body, "sha256")]?.let { (mime, bytes) ->
                        channel.send(ExpiryChecks.buildEvent("personal_sync.attachment_chunk", buildJsonObject {
                            put("sha256", JsonFields.requireString(body, "sha256"))
                            put("mime", mime)
                            put("data", PhoneCrypto.encode(bytes))
                        }, 86_400_000L))
                    }
                    else -> answer(peer, channel, message)
                }
            }
        } catch (_: Exception) {
        } finally {
            channel.close()
            uiState.value = uiState.value.copy(connection = ConnectionState.OFFLINE)
        }
    }

    // The Bluetooth invitation (ShowSyncScreen): while the phone is discoverable, the accept loop
    // (ActionLambda kind 9) shows a desktop's offer through the connection in activeConnection
    // (= discoverableSession) and pairs over it once the user accepts; a paired desktop's
    // connection gets a session (handleLease).
    val activeConnection = MutableStateFlow<DatabaseConnection?>(null)
    val discoverableSession: StateFlow<DatabaseConnection?> get() = activeConnection
    @Volatile var activePool: ResourcePool? = null
    @Volatile var pairingDeadline = 0L
    val cancelled = AtomicBoolean(false)
    val running: Boolean get() = started
    val telefon: SyncService get() = this
    fun isEnabled(): Boolean = settings.isSyncEnabled()
    fun createIdentity(name: String) = cipher.createIdentity(name)

    /** Listens on RFCOMM for the 120 s of discoverability the screen asks for. */
    @SuppressLint("MissingPermission")
    fun startDiscoverableSession(lifecycle: Lifecycle, context: Context) {
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return
        val pool = ResourcePool(adapter.listenUsingRfcommWithServiceRecord(context.getString(R.string.magnolie_notes),
            UUID.fromString("7b1d9e2a-5c43-4f68-a172-9d30e6b4c851")))
        synchronized(this) {
            activePool?.close()
            activePool = pool
        }
        cancelled.set(false)
        pairingDeadline = System.nanoTime() + 120_000_000_000L
        lifecycle.coroutineScope.launch(Dispatchers.IO) { ActionLambda(9, this@SyncService, pool)() }
    }

    fun stopDiscoverableSession() {
        cancelled.set(true)
        activeConnection.value?.close()
        synchronized(this) { activePool?.close() }
    }

    /** Eight connections brought no pairing: no file says how that shows; the session ends. */
    fun onPairingFailed() = stopDiscoverableSession()

    fun handleLease(pipe: ClosablePipe) {
        currentPeer()?.let { runSession(it, pipe) }
    }

    /** Drops the outbox entries whose expires_ms has passed. */
    fun flushPending() {
        outbox.dropExpired(System.currentTimeMillis())
    }

    /** Reads the settings and the paired computers again into the screen state. */
    fun applySettings() {
        uiState.value = buildUiState(uiState.value)
        applyCallSettings()
    }

    // Calls: the controller publishes the call state while the sync runs, incoming calls while
    // their setting is on; its grants (TelefonServiceProvider) are the call settings.
    internal val calls by lazy { CallController(context) }

    private fun applyCallSettings() {
        calls.enabled = started
        calls.incomingAllowed = settings.prefs.getBoolean(KEY_INCOMING_CALLS, false)
        calls.syncListener()
    }

    fun isControlGranted(): Boolean = settings.prefs.getBoolean(KEY_CALLS, false)

    fun isAnswerGranted(): Boolean = settings.prefs.getBoolean(KEY_ANSWER_CALLS, false)

    fun isOutgoingControlGranted(): Boolean = settings.prefs.getBoolean(KEY_DIAL_REQUEST, false)

    fun isGranted(): Boolean = isOutgoingControlGranted()

    /** Dials [number] for the desktop's request [clientRef]: tracked as the outgoing call, then placed. */
    fun placeCall(number: String, clientRef: String): Pair<String, String> {
        val telecom = context.getSystemService(TelecomManager::class.java) ?: return "failed" to "os_restricted"
        calls.placeCall(number, clientRef)
        telecom.placeCall(Uri.fromParts("tel", number, null), null)
        return "submitted" to "none"
    }

    fun isPrivilegedControlEnabled(): Boolean = settings.prefs.getBoolean(KEY_INCOMING_NUMBER, false)

    fun pairingState(): TelefonBestand = peerStore.load()

    /** Queues an event for the paired desktop; without one it is dropped. */
    fun sendEvent(kind: String, body: JsonObject, ttlMs: Long) {
        currentPeer()?.let { outbox.enqueue(it.id, kind, body, ttlMs) }
    }

    /**
     * Shows the current settings; with [force] the paired desktop also gets this phone's
     * capabilities again, since a changed call setting changes them.
     */
    fun refresh(force: Boolean = false) {
        applySettings()
        if (force) currentPeer()?.let { outbox.queue(it.id, "capabilities.update") }
    }

    fun setIncomingCallsEnabled(enabled: Boolean) = setCallSetting(KEY_INCOMING_CALLS, enabled)

    // The names the call settings' permission result (CallSettingsAction) uses.
    val appContext: Context get() = context
    val settingsLock: Any get() = settings
    fun setCallsEnabled(enabled: Boolean) = setCallSetting(KEY_CALLS, enabled)
    fun setIncomingEnabled(enabled: Boolean) = setIncomingCallsEnabled(enabled)
    fun setNumberEnabled(enabled: Boolean) = setCallerNumberEnabled(enabled)
    fun refreshCapabilities() = applySettings()
    fun requestSync(force: Boolean) = refresh(force)

    /** The personal sync's automatic Wi-Fi and, negated, its deletions setting. */
    fun setPersonalOptions(autoWifi: Boolean, deletionsOff: Boolean, force: Boolean) {
        synchronized(settings) {
            settings.prefs.edit().putBoolean(KEY_AUTO_WIFI, autoWifi).putBoolean(KEY_PERSONAL_DELETIONS, !deletionsOff).commit()
        }
        refresh(force)
    }

    fun setCallerNumberEnabled(enabled: Boolean) = setCallSetting(KEY_INCOMING_NUMBER, enabled)

    fun setPhoneNumberEnabled(enabled: Boolean) {
        // Switching off also drops a request for the number that is still open.
        if (!enabled) synchronized(this) { pendingPhoneNumber = null }
        setCallSetting(KEY_PHONE_NUMBER, enabled)
    }

    private fun setCallSetting(key: String, enabled: Boolean) {
        synchronized(settings) { settings.prefs.edit().putBoolean(key, enabled).commit() }
        refresh(true)
    }

    private fun buildUiState(previous: TelefonUiState?): TelefonUiState {
        val prefs = settings.prefs
        val peers = peerStore.load()
        val callPermissionsMissing =
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        val dialAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
            context.getSystemService(TelecomManager::class.java) != null
        return TelefonUiState(
            enabled = settings.isSyncEnabled(),
            bluetoothEnabled = prefs.getBoolean(KEY_BLUETOOTH, false),
            connection = previous?.connection ?: ConnectionState.OFFLINE,
            peer = peers.peer,
            pairedComputers = peers.allPeers(),
            found = previous?.found ?: emptyList(),
            pairingCode = previous?.pairingCode ?: "",
            pairingConfirmationRequired = previous?.pairingConfirmationRequired ?: false,
            pairingFingerprint = previous?.pairingFingerprint ?: "",
            pairingName = previous?.pairingName ?: "",
            bluetoothSelecting = previous?.bluetoothSelecting ?: false,
            bluetoothDevices = previous?.bluetoothDevices ?: emptyList(),
            dialRequestEnabled = prefs.getBoolean(KEY_DIAL_REQUEST, false),
            callsEnabled = prefs.getBoolean(KEY_CALLS, false),
            callPermissionsMissing = callPermissionsMissing,
            dialAvailable = dialAvailable,
            notificationsEnabled = prefs.getBoolean(KEY_NOTIFICATIONS, false),
            incomingCallsEnabled = prefs.getBoolean(KEY_INCOMING_CALLS, false),
            incomingNumberEnabled = prefs.getBoolean(KEY_INCOMING_NUMBER, false),
            answerCallsEnabled = prefs.getBoolean(KEY_ANSWER_CALLS, false),
            personalOwnDevice = prefs.getBoolean(KEY_OWN_DEVICE, false),
            personalNotesEnabled = prefs.getBoolean(KEY_PERSONAL_NOTES, false),
            personalTasksEnabled = prefs.getBoolean(KEY_PERSONAL_TASKS, false),
            personalAutoWifi = prefs.getBoolean(KEY_AUTO_WIFI, false),
            personalDeletionsEnabled = prefs.getBoolean(KEY_PERSONAL_DELETIONS, false),
            personalNotesMode = prefs.getString(KEY_PERSONAL_NOTES_MODE, "") ?: "",
            sharedPreferencesSupported = previous?.sharedPreferencesSupported ?: false,
            sharedPreferencesReady = previous?.sharedPreferencesReady ?: false,
            sharedPreferencesValues = previous?.sharedPreferencesValues,
            sharedPreferencesInitial = previous?.sharedPreferencesInitial,
            personalSyncReport = previous?.personalSyncReport ?: "",
            selectedPackages = settings.selectedPackages(),
            notificationApps = previous?.notificationApps ?: emptyList(),
            notificationAccess = previous?.notificationAccess ?: false,
            error = previous?.error ?: "",
        )
    }

    // The desktop's requests in a session: its time-tracking remote control (TimerProtocol; the command applied to
    // the time tracking as the time tab does, ZeitSteuerBefehl.anwenden) and its contact-group edits
    // (ContactGroupsHandler, device_status.request version 17). Nothing in the app names a restore epoch, so the
    // time control's is empty.
    val contactSync by lazy { ContactGroupsHandler(context) }
    /** Die gemerkte Entscheidung über Löschvorschläge des persönlichen Abgleichs (ActionDispatcher 15). */
    val freigaben = app.deletion.DeletionResolver()
    private val timerReceipts = HashMap<String, ZeitSteuerBeleg>()

    /** Answers [message] of [peer]'s session: its report (kept in the outbox until acknowledged), then the ack of it. */
    internal fun answer(peer: TelefonPeer, channel: SecureChannel, message: JsonObject) {
        val body = message["body"] as? JsonObject ?: return
        val report = runCatching {
            when (JsonFields.requireString(message, "kind")) {
                "time_tracking.control_request" -> "time_tracking.control_report" to controlTimer(peer, body)
                "device_status.request" -> "device_status.report" to contactSync.handleRequest(body, peer)
                else -> return
            }
        }
        report.getOrNull()?.let { (kind, answer) -> channel.send(outbox.enqueue(peer.id, kind, answer, 60_000L).payload) }
        val messageId = JsonFields.requireString(message, WireMessages.MESSAGE_ID)
        channel.send(if (report.isSuccess) ack(messageId, "accepted", "none") else ack(messageId, "rejected", "protocol"))
    }

    /** The time tracking's state (a request without operation_id) or the desktop's command applied to it. */
    private fun controlTimer(peer: TelefonPeer, body: JsonObject): JsonObject {
        val requestId = JsonFields.requireString(body, "request_id")
        Ablage.ensureReady(context)
        val ablage = Ablage.hole(context)
        if (JsonFields.requireString(body, "operation_id").isEmpty()) {
            return TimerProtocol.buildResponse(requestId, ablage.bestand.value.zeiterfassung, "", System.currentTimeMillis(), null, "none")
        }
        val befehl = runCatching { TimerProtocol.parseControlCommand(body) }.getOrNull()
            ?: return TimerProtocol.buildRejectedResponse(requestId, "", "protocol")
        val (identity, private) = cipher.createIdentity("")
        private.fill(0)
        return synchronized(Ablage.SCHREIBSPERRE) {
            val stand = ablage.bestand.value.zeiterfassung
            val jetzt = System.currentTimeMillis()
            try {
                val frueher = timerReceipts[befehl.operationId]
                check(frueher != null || befehl.expectedRevision == HashUtils.sha256Hex(HashUtils.json.encodeToString(ZeiterfassungStand.serializer(), stand))) { "conflict" }
                val ergebnis = befehl.anwenden(stand, frueher, HashUtils.sha256Hex(peer.publicKey), HashUtils.sha256Hex(String(CanonicalJson.encode(body))), "", identity.deviceId, jetzt)
                var laufzeit = "none"
                if (!ergebnis.duplicate) {
                    runCatching { ablage.aendereZeiterfassung { ergebnis.state } }.getOrElse { error("save_failed") }
                    timerReceipts[befehl.operationId] = ergebnis.receipt
                    laufzeit = if (runCatching { TimeTrackingNotifications.syncServiceState(context, ergebnis.state) }.isSuccess) "requested" else "failed"
                }
                TimerProtocol.buildResponse(requestId, ergebnis.state, "", jetzt, ergebnis, laufzeit)
            } catch (e: IllegalStateException) {
                TimerProtocol.buildRejectedResponse(requestId, befehl.operationId, e.message?.takeIf { it in TimerProtocol.errorCodes } ?: "unknown")
            }
        }
    }

    // The personal sync's runs (app.sync.personalSyncTask, DatabaseAction): the records go out in
    // batches of at most 256, the attachments' bytes wait for the desktop's request, and a batch
    // the desktop sends is applied to the Ablage.
    val attachments = java.util.concurrent.ConcurrentHashMap<String, Pair<String, ByteArray>>()
    val runTokens = java.util.concurrent.ConcurrentHashMap<String, PeerRunToken>()
    val baselines = java.util.concurrent.ConcurrentHashMap<String, Bestand>()
    @Volatile internal var pendingRun: ScopedSyncIntent? = null

    fun runGuard(): SyncService = this

    /** Runs [block] while [token] is still the one registered for its run; a replaced token throws. */
    fun <T> withToken(token: PeerRunToken, block: () -> T): T = synchronized(runTokens) {
        check(runTokens[token.runId] === token)
        block()
    }

    /**
     * The batches of run [runId]: personal_sync.batch {run_id, format, records}, 256 records each and
     * at least one; with the number of records. No file says what [replaceExisting] replaces; every
     * caller passes false.
     */
    fun exportRecords(runId: String, snapshot: List<RecordEntry>, replaceExisting: Boolean, format: Int): Pair<List<JsonObject>, Int> =
        snapshot.chunked(256).ifEmpty { listOf(emptyList()) }.map { chunk ->
            ExpiryChecks.buildEvent("personal_sync.batch", buildJsonObject {
                put("run_id", runId)
                put("format", format)
                put("records", JsonArray(chunk.map(SyncProtocol::encodeRecord)))
            }, 86_400_000L)
        } to snapshot.size

    /**
     * Applies the desktop's batch [message] to the Ablage: its tasks and notes (a note keeps the
     * attachments it has here; theirs come apart). A batch whose records do not all read as a task or
     * a note is refused whole. Returns the ack's status and error.
     */
    fun applyBatch(message: JsonObject): Pair<String, String> {
        val ablage = Ablage.hole(context)
        val items = runCatching {
            SyncProtocol.decodeRecords(message).map {
                when (it.kind) { "task" -> SyncProtocol.task(it); "note" -> SyncProtocol.note(it); else -> error(it.kind) }
            }
        }.getOrElse { return "rejected" to "invalid_record" }
        for (item in items) {
            if (item is Aufgabe) ablage.setzeAufgabe(item)
            else if (item is Notiz) ablage.setzeNotiz(item.copy(anhaenge = ablage.notizen().firstOrNull { it.id == item.id }?.anhaenge.orEmpty()))
        }
        return "accepted" to "none"
    }

    companion object {
        const val PREFS = "magnolie_telefon"
        const val KEY_ENABLED = "enabled"
        const val KEY_AUTO_RECONNECT = "auto_reconnect"
        const val KEY_BLUETOOTH = "bluetooth_enabled"
        const val KEY_DIAL_REQUEST = "dial_request_enabled"
        const val KEY_CALLS = "calls_enabled"
        const val KEY_NOTIFICATIONS = "notifications_enabled"
        const val KEY_INCOMING_CALLS = "incoming_calls_enabled"
        const val KEY_INCOMING_NUMBER = "incoming_number_enabled"
        const val KEY_ANSWER_CALLS = "answer_calls_enabled"
        const val KEY_PHONE_NUMBER = "phone_number_enabled"
        const val KEY_OWN_DEVICE = "own_device"
        const val KEY_PERSONAL_NOTES = "personal_notes_enabled"
        const val KEY_PERSONAL_TASKS = "personal_tasks_enabled"
        const val KEY_AUTO_WIFI = "auto_wifi"
        const val KEY_PERSONAL_DELETIONS = "personal_deletions_enabled"
        const val KEY_PERSONAL_NOTES_MODE = "personal_notes_mode"
        const val KEY_PACKAGES = "notification_packages"

        @Volatile var instance: SyncService? = null

        @JvmStatic fun getInstance(context: Context): SyncService =
            instance ?: synchronized(this) {
                instance ?: SyncService(context.applicationContext).also { instance = it }
            }

        @JvmStatic fun get(context: Context): SyncService = getInstance(context)
    }
}

/** The sync's settings in its SharedPreferences, under the keys the settings screens write. */
class SyncSettings(val prefs: SharedPreferences) {
    fun isSyncEnabled(): Boolean = prefs.getBoolean(SyncService.KEY_ENABLED, false)

    val preferences: SharedPreferences get() = prefs

    fun isAutoReconnectEnabled(): Boolean = prefs.getBoolean(SyncService.KEY_AUTO_RECONNECT, true)

    /** The programs whose notifications are to be passed on. */
    fun selectedPackages(): Set<String> = prefs.getStringSet(SyncService.KEY_PACKAGES, emptySet()) ?: emptySet()
}

/** The paired computers, kept as one [TelefonBestand] in the sync's preferences. */
class TelefonPeerStore(private val prefs: SharedPreferences) {
    private val json = Json { ignoreUnknownKeys = true }

    fun load(): TelefonBestand =
        prefs.getString(KEY, null)?.let { json.decodeFromString(TelefonBestand.serializer(), it) } ?: TelefonBestand()

    /** Stores [peer] as the current computer; an earlier current one stays among the others. */
    @Synchronized fun save(peer: TelefonPeer) {
        val next = load().removePeer(peer)
        prefs.edit().putString(KEY, json.encodeToString(TelefonBestand.serializer(), next)).commit()
    }

    fun hasAccounts(): Boolean = load().allPeers().isNotEmpty()

    private companion object {
        const val KEY = "peers"
    }
}

/**
 * Messages waiting for a paired desktop, per peer id, as envelopes
 * {message_id, kind, body, created_ms, expires_ms}. A kind queued without a body is built when
 * it is delivered (capabilities.update, grants.update) and is queued at most once.
 */
class SyncOutbox {
    internal val entries = LinkedHashMap<String, MutableList<OutboxEntry>>()
    private val deferred = LinkedHashMap<String, MutableSet<String>>()

    @Synchronized fun enqueue(peerId: String, kind: String, body: JsonObject, ttlMs: Long): OutboxEntry {
        return add(peerId, ExpiryChecks.buildEvent(kind, body, ttlMs))
    }

    /** Queues a message already built as an envelope. */
    @Synchronized fun add(peerId: String, envelope: JsonObject): OutboxEntry =
        OutboxEntry(envelope, (envelope["message_id"] as JsonPrimitive).content).also { entries.getOrPut(peerId) { mutableListOf() }.add(it) }

    @Synchronized fun queue(peerId: String, kind: String) {
        deferred.getOrPut(peerId) { LinkedHashSet() }.add(kind)
    }

    @Synchronized fun hasQueued(peerId: String, kind: String): Boolean =
        deferred[peerId]?.contains(kind) == true ||
            entries[peerId].orEmpty().any { (it.payload["kind"] as? JsonPrimitive)?.content == kind }

    /** Whether anything still waits for [peerId]. */
    @Synchronized fun isBusy(peerId: String): Boolean =
        entries[peerId].orEmpty().isNotEmpty() || deferred[peerId].orEmpty().isNotEmpty()

    @Synchronized fun entries(peerId: String): List<OutboxEntry> = entries[peerId].orEmpty().toList()

    @Synchronized fun acknowledge(peerId: String, messageId: String) {
        entries[peerId]?.removeAll { it.messageId == messageId }
    }

    /** Per peer, the message ids waiting in the order they were queued. */
    @Synchronized fun pending(): List<Pair<String, List<String>>> =
        entries.filterValues { it.isNotEmpty() }.map { (peerId, list) -> peerId to list.map { it.messageId } }

    @Synchronized fun dropExpired(now: Long) {
        for (list in entries.values) {
            list.removeAll { (it.payload["expires_ms"] as JsonPrimitive).long <= now }
        }
    }
}
