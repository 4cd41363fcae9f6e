package app.sync2

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.telecom.TelecomManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.deletion.HashUtils
import app.sync.ActionInvoker
import app.sync.ActionLambda
import app.sync.ActionTask
import app.sync.JournalWriteTask
import app.sync.PeerActionLambda
import app.sync.SyncActionFunction
import app.sync.ApplyChangeCoroutine
import app.sync.WifiDebugLog
import app.sync.personalSyncTask
import app.util.ByteUtils
import app.tracking.service.TimeTrackingNotifications
import io.gitlab.sylanor.magnolienotes.hasBluetoothPermission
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
import kotlinx.serialization.json.JsonElement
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
import io.gitlab.sylanor.magnolienotes.daten.PendingPersonalDecision
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomMirror
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import kotlin.jvm.internal.Ref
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
    val outbox = SyncOutbox().also { it.onChange = { entry -> DatabaseWriteAction(this, entry, 1)(null) } }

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
     * Starts the personal sync (startPersonalSync: its pending decisions, updates, delivery, the
     * one-minute flush, discovery or resume), once, while the sync is switched on. Called on every
     * resume of the app, so a running sync is left as it is.
     */
    fun startPeriodicSync() {
        if (started || !settings.isSyncEnabled()) return
        scope.launch {
            startPersonalSync()
            applyCallSettings()
        }
    }

    /** Scheduling after startup (notification permission asked) starts the same periodic job. */
    fun scheduleWork() = startPeriodicSync()

    /** Stops the periodic job; the outbox keeps what it holds and the screen shows offline. */
    @Synchronized fun stop() {
        synchronized(connector) {
            connector.enabled = false
            connector.reschedule()
        }
        started = false
        generation++
        uiState.value = uiState.value.copy(connection = ConnectionState.OFFLINE)
        applyCallSettings()
        markOffline()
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
     * A session with [peer]: its connection and SessionState ([sessions]) while it lasts; the shared settings and
     * the auto-Wi-Fi snapshot are queued (PeerSyncAction kinds 2 and 5), the session's opening sends what waits
     * (PeerActionLambda kind 4); then the desktop's receipts (kind 6; a scoped run's actor data counted first, and
     * its transfer committed once all came) and messages (kind 5, its replies sent) until the connection ends or a
     * frame fails its check, which ends the session.
     */
    fun runSession(peer: TelefonPeer, pipe: ClosablePipe? = null) {
        val link = runCatching { pipe ?: SocketPipe(Socket().apply { connect(InetSocketAddress(peer.address, peer.port), 5000) }) }.onFailure { markOffline() }.getOrThrow()
        val channel = runCatching { openSession(peer, link) }.onFailure { markOffline() }.getOrThrow()
        phoneSession++
        val type = if (pipe == null) ConnectionType.WIFI else ConnectionType.BLUETOOTH
        val online = TelefonActionHandler(peer.address, "", false, this, type)(peer) as TelefonPeer
        val connection = PendingMessage(channel::send)
        val record = SessionState().apply { offerSet = true; answerSet = true; iceReady = true; peerId = peer.id; this.pipe = link }
        sessions[connection] = record
        transport = type to peer.address
        try {
            for (kind in listOf(2, 5)) PeerSyncAction(this, connection, kind)(online)
            PeerActionLambda(4, Ref.ObjectRef<TelefonPeer>(), this, type, record)(online)
            val replies = ArrayList<Any?>()
            while (true) {
                val message = channel.receive()
                val body = message["body"] as JsonObject
                if (JsonFields.requireString(message, "kind") == "ack") {
                    val chunk = takeChunk(online, body, record)
                    PeerActionLambda(6, body, this, JsonFields.requireString(body, WireMessages.MESSAGE_ID), record)(online)
                    if (chunk) commitTransfer(online, connection, record)
                } else {
                    PeerActionLambda(5, this, message, replies, connection)(online)
                    replies.forEach { connection.send(it as JsonObject) }
                    replies.clear()
                }
            }
        } catch (_: Exception) {
        } finally {
            sessions.remove(connection)
            if (transport?.second == peer.address) transport = null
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

    /** Listens on RFCOMM (ActionInvoker kind 2) for the 120 s of discoverability the screen asks for. */
    fun startDiscoverableSession(lifecycle: Lifecycle, context: Context) {
        val pool = ActionInvoker(2, bluetooth)() as ResourcePool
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
        ActionTask(this, Ref.ObjectRef<DatabaseConnection?>().apply { element = activeConnection.value }, this, 8)()
        synchronized(this) { activePool?.close() }
    }

    /** Eight connections brought no pairing: no file says how that shows; the session ends. */
    fun onPairingFailed() = stopDiscoverableSession()

    fun handleLease(pipe: ClosablePipe) {
        currentPeer()?.let { runSession(it, pipe) }
    }

    /**
     * Drops the outbox entries whose expires_ms has passed; each open session is pinged (PingTask) and sends what it has
     * not sent yet (PeerSyncAction kind 0); without one, the paired computer's session is resumed when it reconnects
     * automatically.
     */
    fun flushPending() {
        outbox.dropExpired(System.currentTimeMillis())
        val peer = currentPeer() ?: return
        sessions.forEach { (connection, record) -> record.pipe?.let { PingTask(this, peer, 5000L, it, connection)() } }
        sessions.keys.forEach { PeerSyncAction(this, it, 0)(peer) }
        if (sessions.isEmpty() && connector.autoReconnect) resumeSession()
    }

    /** Reads the settings and the paired computers again into the screen state. */
    fun applySettings() {
        updateStatus()
        applyCallSettings()
    }

    fun updateStatus() {
        uiState.value = buildUiState(uiState.value)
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
        // Over an open session with it the update goes as the session's (PeerSyncAction kind 3).
        if (force) currentPeer()?.let { peer -> sessions.keys.firstOrNull { sessions[it]?.peerId == peer.id }?.let { PeerSyncAction(this, it, 3)(peer) } ?: updatePeer(peer, null) }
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
            discovered = previous?.discovered ?: emptyList(),
            targetAddress = previous?.targetAddress ?: "",
            notebooks = Ablage.hole(context).bestand.value.notizbuecher.map { NamedEntry(it.id, it.name) },
            selectedIds = prefs.getStringSet(KEY_NOTEBOOKS, emptySet()) ?: emptySet(),
            backgroundAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M,
            backgroundEnabled = prefs.getBoolean(KEY_BACKGROUND, false),
            batteryOptimized = context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == false,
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

    /** The request each connection handles last (TelefonActionHandler kind 1, before and after its work); nothing reads it further. */
    internal val requestStates = java.util.concurrent.ConcurrentHashMap<PendingMessage, JsonObject>()

    internal fun updateRequestState(previous: JsonObject?, channel: PendingMessage, peer: TelefonPeer, diagnostics: Boolean, message: JsonObject) {
        requestStates[channel] = message
    }

    /** Answers [message] of [peer]'s session: its report (kept in the outbox until acknowledged), then the ack of it. */
    internal fun answer(peer: TelefonPeer, channel: PendingMessage, message: JsonObject) {
        val body = message["body"] as? JsonObject ?: return
        val report = runCatching {
            when (JsonFields.requireString(message, "kind")) {
                "time_tracking.control_request" -> "time_tracking.control_report" to controlTimer(peer, body)
                "device_status.request" -> if (JsonFields.requireLong(body, "version") == 18L) {
                    // The contact groups' diagnostics: the handler sends its report and the ack itself.
                    TelefonActionHandler(this, PendingMessage(channel::send), true, message, JsonFields.requireString(message, WireMessages.MESSAGE_ID))(peer)
                    return
                } else "device_status.report" to contactSync.handleRequest(body, peer)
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
    val attachments get() = contactDatabase.attachments
    val runTokens = java.util.concurrent.ConcurrentHashMap<String, PeerRunToken>()

    /**
     * The scoped runs' actor journal persisted in the database (SyncPolicy): a run's start, each receipt of its actor
     * data taken once, its stop at the commit, and runs past their 30 minutes or of an earlier start swept before a new
     * one; [runTokens] keeps only the handles. Its source is the computer as stored (a guess: no file says what it
     * hashes), its restore epoch the scoped runs' (scopeRegistry).
     */
    internal val actorJournal by lazy {
        SyncPolicy(database.helper, cipher, ::actorSource, scopeRegistry::restoreEpoch, runTokens, Any())
    }

    /** A run's source: [id], [key] and the computer as stored now (removed or paired anew, it changes). */
    private fun actorSource(id: String, key: String): String =
        SecureTokens.sha256Hex(id + ":" + key + ":" + peerStore.load().allPeers().firstOrNull { it.id == id }?.let { it.publicKey + ":" + it.pairingState })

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
        SyncProtocol.decodeRecords(message).forEach { mappings[it.kind to it.id] = JsonFields.requireString(message, WireMessages.MESSAGE_ID) }
        for (item in items) {
            if (item is Aufgabe) ablage.setzeAufgabe(item)
            else if (item is Notiz) ablage.setzeNotiz(item.copy(anhaenge = ablage.notizen().firstOrNull { it.id == item.id }?.anhaenge.orEmpty()))
        }
        return "accepted" to "none"
    }

    // The phone screen (ComposeScreenLambda kind 0 with its callbacks in app.sync) and the notes tab's bar
    // (NoteScreenContent, SyncNoteAction).

    /** Writes the switches and chosen notebooks of [state] into the settings (ServiceSaveAction) and shows them. */
    @Synchronized fun save(state: TelefonUiState) {
        settings.prefs.edit().putBoolean(KEY_ENABLED, state.enabled).putBoolean(KEY_BLUETOOTH, state.bluetoothEnabled)
            .putBoolean(KEY_BACKGROUND, state.backgroundEnabled).putStringSet(KEY_NOTEBOOKS, state.selectedIds).commit()
        applySettings()
    }

    /** The sync's switch: on starts the periodic job, off stops it. */
    fun setSwitchEnabled(enabled: Boolean) {
        save(uiState.value.copy(enabled = enabled))
        if (enabled) startPeriodicSync() else stop()
    }

    /** The Bluetooth switch. */
    fun setOptionEnabled(enabled: Boolean) = save(uiState.value.copy(bluetoothEnabled = enabled))

    fun setBackgroundEnabled(enabled: Boolean) = save(uiState.value.copy(backgroundEnabled = enabled))

    /** A notebook's switch, and all notebooks chosen or none. */
    fun selectNotebook(id: String, chosen: Boolean) = uiState.value.let { save(it.copy(selectedIds = if (chosen) it.selectedIds + id else it.selectedIds - id)) }

    fun selectAllNotebooks(all: Boolean) = uiState.value.let { save(it.copy(selectedIds = if (all) it.notebooks.map { n -> n.id }.toSet() else emptySet())) }

    /** The personal sync's notes mode ("phone_import" or "two_way", ImportModeAction through ResultHandler kind 1). */
    fun submitText(text: String) {
        settings.prefs.edit().putString(KEY_PERSONAL_NOTES_MODE, text).commit()
        applySettings()
    }

    /** A permission the search needs was granted: the search runs. */
    fun setGranted(granted: Boolean) {
        if (granted) searchDesktops()
    }

    /**
     * Searches the network for desktops (PhoneSyncHelper.discoverPeers): the current computer found is online
     * at the address found (applyChange), desktops not paired are listed to pair with.
     */
    fun searchDesktops() {
        val own = localDevice().deviceId
        uiState.value = uiState.value.copy(connection = ConnectionState.SEARCHING)
        val found = PhoneSyncHelper.discoverPeers(context, own)
        val paired = peerStore.load().allPeers().map { it.deviceId }
        uiState.value = uiState.value.copy(connection = ConnectionState.OFFLINE, discovered = found.filter { it.deviceId !in paired })
        found.firstOrNull { it.deviceId == currentPeer()?.deviceId }?.let { ApplyChangeCoroutine(scope, this, it).run() }
    }

    /** The current computer found again: online at the address found (TelefonActionHandler kind 0). */
    fun applyChange(desktop: DiscoveredDesktop) {
        TelefonActionHandler(desktop.host, "", false, this, ConnectionType.WIFI)(checkNotNull(currentPeer()).copy(port = desktop.port))
    }

    /** The current computer not reached: shown offline. */
    private fun markOffline() {
        currentPeer()?.takeIf { it.online }?.let { peerStore.save(it.copy(online = false)) }
        applySettings()
    }

    /** Makes the paired computer [id] the current one; with null none is (the screen then offers to pair another). */
    fun selectComputer(id: String?, force: Boolean) {
        synchronized(peerStore) { peerStore.store(peerStore.load().removePeerById(id)) }
        refresh(force)
    }

    fun applyPin(pin: String?, force: Boolean) = selectComputer(pin, force)

    /** Removes the current computer (the screen's remove dialog, ActionDispatcher2 kind 5). */
    fun forgetPeer() {
        synchronized(peerStore) { peerStore.store(peerStore.load().removePeer(null)) }
        applySettings()
    }

    /** The pairing whose code the screen shows: its desktop and connection, closed by the screen's cancel. */
    @Volatile @JvmField var pendingPair: Pair<DiscoveredDesktop, ClosablePipe>? = null

    fun cancelPairing() = CloseRunnable(this, 0).run()

    /** Any kind of CloseRunnable but 0 stops the service. */
    fun stopService() = stop()

    /** The pairing's fingerprint while one waits for its check (TelefonActionHandler kind 0 clears it). */
    var pendingFingerprint: String
        get() = uiState.value.pairingFingerprint
        set(value) { uiState.value = uiState.value.copy(pairingFingerprint = value) }
    @Volatile var pendingFingerprintSince = 0L

    val connectionLog by lazy { WifiDebugLog(context) }

    fun listSelectedPeers(): List<TelefonPeer> = peerStore.load().allPeers()

    /** A sync with the current computer (the screen's sync now): over its open session (PeerSyncAction kind 1), else as the notes tab's bar sends it. */
    fun sync() {
        val peer = checkNotNull(currentPeer())
        sessions.entries.firstOrNull { it.value.peerId == peer.id }?.let { return PeerSyncAction(this, it.key, 1)(peer) }
        sendToPeer(peer.address, peer.port, ByteUtils.encode(uiState.value, Ablage.hole(context).bestand.value), null, null)
    }

    /**
     * Sends the notes and tasks of [selection] (ids) to the current computer at [address] and [port], or over
     * [pipe]: a personal sync run of them (personalSyncTask, its run id [runId] or a new one), then a session that
     * delivers them and takes what the desktop sends back. Runs in the background.
     */
    fun sendToPeer(address: String, port: Int, selection: Pair<Set<String>, Set<String>>, pipe: ClosablePipe?, runId: String?) {
        val peer = checkNotNull(currentPeer()).copy(address = address, port = port)
        scope.launch {
            JournalWriteTask(this@SyncService, JournalWriter.getInstance(context), "personal_sync", address, context).run()
            queueRun(selection, peer, runId)
            runCatching { runSession(peer, pipe) }
        }
    }

    /** The personal sync's run of the notes and tasks of [selection] queued for [peer] (personalSyncTask). */
    fun queueRun(selection: Pair<Set<String>, Set<String>>, peer: TelefonPeer, runId: String?) =
        personalSyncTask(selection.first, selection.second, peer, this,
            ScopedSyncIntent(peer.deviceId, peer.publicKey, "manual", 0L, runId, false), ManifestBuilder.build(selection.first, selection.second))()

    /** Connects to the computer [target]: chosen unless [unpaired], then searched for on the network. */
    fun connect(target: String, unpaired: Boolean, background: Boolean) {
        if (!unpaired) selectComputer(target, background)
        scope.launch { searchDesktops() }
    }

    /** The paired Bluetooth devices as the screen's targets. */
    fun scanBluetooth() {
        uiState.value = uiState.value.copy(bluetoothDevices = bluetooth.bondedDevices() ?: return)
    }

    // The Bluetooth fallback: a bonded device chosen on the screen (ActionDispatcher2 kind 6) stays the fallback's
    // address until its deadline; verifying is set while its session is being opened (ActionTask kind 7).
    val bluetoothTransport = PhoneConnector(context)
    val bluetooth: PhoneConnector get() = bluetoothTransport
    @Volatile var bluetoothAddress = ""
    @Volatile var bluetoothDeadline = 0L
    val verifying: AtomicBoolean get() = connectedDevices

    /** The session with [peer] over [channel] ([type] the transport, [address] where it was reached). */
    fun connect(peer: TelefonPeer, type: ConnectionType, channel: ClosablePipe, address: String) = runSession(peer, channel)

    /** A failed Bluetooth connection's error goes to the connection log. */
    fun showBluetoothErrorIfNeeded() {
        if (uiState.value.error.isNotEmpty()) connectionLog.record("error", "bluetooth", true)
    }

    /** Queues [kind] for the current computer (built when delivered); without one it fails. */
    fun enqueue(kind: String) = outbox.queue(checkNotNull(currentPeer()).id, kind)

    /** The records the desktop sent, by kind and id, with the message they came in. */
    val mappings = java.util.concurrent.ConcurrentHashMap<Pair<String, String>, String>()

    fun hasMapping(kind: String, localId: String): Boolean = mappings.containsKey(kind to localId)

    fun findMapping(kind: String, localId: String): Pair<String, String>? = mappings[kind to localId]?.let { localId to it }

    // A peer's contact lookup and contact sync switches (ButtonResourcesAlt) and their permission results
    // (CallSettingsAction kinds 2 and 1): the open request (nonce, the peer's device id and key, the phone session).
    @Volatile var pendingContactLookup: Triple<String, Pair<String, String>, Long>? = null
    @Volatile var pendingContactSync: Triple<String, Pair<String, String>, Long>? = null
    var openFingerprintEncryption by ::pendingContactLookup
    var startedContactFingerprint by ::pendingContactSync
    val contactSession: Long get() = phoneSession
    val encryptionEpoch: Long get() = phoneSession
    val countHostOnMobile get() = CallPermissionChecker(context, arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS))

    fun storedPeer(): TelefonPeer? = currentPeer()

    fun setContactLookup(id: String, publicKey: String, enabled: Boolean) = setPeerSetting(KEY_CONTACT_LOOKUP, id, publicKey, enabled)

    fun setContactSync(id: String, publicKey: String, enabled: Boolean) = setPeerSetting(KEY_CONTACT_SYNC, id, publicKey, enabled)

    fun applyCallSync(id: String, publicKey: String, enabled: Boolean) = setContactLookup(id, publicKey, enabled)

    fun applyContactSync(id: String, publicKey: String, enabled: Boolean) = setContactSync(id, publicKey, enabled)

    /** A setting for the current computer only: [id] and [publicKey] must be its own. */
    private fun setPeerSetting(key: String, id: String, publicKey: String, enabled: Boolean) {
        val peer = checkNotNull(currentPeer())
        check(peer.deviceId == id && peer.publicKey == publicKey)
        setCallSetting(key, enabled)
    }

    // The personal sync's start and its sessions, as the first commit's steps run them: the start
    // (startPersonalSync), each session's connection (a PendingMessage) with its SessionState, its
    // opening (PeerActionLambda kind 4, PeerSyncAction), the desktop's messages (kind 5: handleMessage)
    // and receipts (kind 6), the outbox persisted in the database (DatabaseWriteAction).
    val sessions = java.util.concurrent.ConcurrentHashMap<PendingMessage, SessionState>()
    val state: MutableStateFlow<TelefonUiState> get() = uiState
    val store: TelefonPeerStore get() = peerStore
    val registry: TelefonPeerStore get() = peerStore
    @JvmField val contactDatabase = ContactDatabase(DatabaseHelper(context), outbox)
    val database: ContactDatabase get() = contactDatabase
    val consentStore by lazy { ConsentStore(cipher) }
    val diagnostics: WifiDebugLog get() = connectionLog
    val connector = Connector()
    val busy = AtomicBoolean(false)
    val connectedDevices = AtomicBoolean(false)
    val handshakeRunning = AtomicBoolean(false)
    val session: SyncService get() = this
    val reportsStatus: Boolean get() = settings.isSyncEnabled()
    val active: Boolean get() = started || pendingPair != null

    /** The open session's transport and address (the network it runs over). */
    @Volatile var transport: Pair<ConnectionType, String>? = null
    val network: Pair<ConnectionType, String>? get() = transport

    fun isOpen(): Boolean = started

    /** The sync's periodic job (PeriodicFlushTask), run while [enabled]; [reschedule] starts it anew. */
    inner class Connector {
        var enabled = false
        var autoReconnect = true

        fun reschedule() {
            periodicJob?.cancel()
            periodicJob = if (enabled) scope.launch { PeriodicFlushTask(this@SyncService).run(this) } else null
        }
    }

    /** The outbox read back from the database, once, before anything was queued in this process. */
    fun loadState() {
        if (outbox.pending().isEmpty()) database.loadOutbox().forEach { (peerId, envelope) -> outbox.restore(peerId, envelope) }
    }

    fun pairedPeer(): TelefonPeer? = currentPeer()?.takeIf { it.pairingState.startsWith("paired") }

    fun refreshPeers() = applySettings()

    fun refreshPeer(peer: TelefonPeer): TelefonPeer = peerStore.load().allPeers().firstOrNull { it.id == peer.id } ?: peer

    /** A found desktop's address is looked for when none is paired. */
    fun discoverPhone() = searchDesktops()

    /** The paired desktop's session at its address, in the background. */
    fun resumeSession() {
        val peer = pairedPeer() ?: return
        scope.launch { runCatching { runSession(peer) } }
    }

    /** The start is noted in the connection log. */
    fun publishPresence() = connectionLog.record("start", transport?.first?.name?.lowercase() ?: "none", false)

    /** Sends the waiting messages [ids] over [connection], else over the open sessions with [peer]; without one they wait. */
    fun deliver(peer: TelefonPeer, ids: List<String>, connection: PendingMessage?) {
        val targets = connection?.let { listOf(it) } ?: sessions.filterValues { it.peerId == peer.id }.keys
        for (target in targets) ids.mapNotNull { outbox.lookup(it)?.second }.forEach { target.send(it.payload) }
    }

    /** Sends what waits for [peer] over [session]'s connection (only what it has not sent yet, unless [force]); its ids wait for receipts. */
    fun flushOutgoing(peer: TelefonPeer, force: Boolean, session: SessionState): TelefonPeer {
        val connection = sessions.entries.firstOrNull { it.value === session }?.key ?: return peer
        outbox.takeQueued(peer.id).forEach { outbox.enqueue(peer.id, it, buildQueued(it), 86_400_000L) }
        outbox.entries(peer.id).forEachIndexed { index, entry ->
            if (force || entry.messageId !in session.pendingIds) {
                session.pendingIds[entry.messageId] = index
                connection.send(entry.payload)
            }
        }
        return peer
    }

    /** A receipt of the desktop shown in the screen state; an accepted deletion decision is done. */
    fun publish(delivery: Delivery) {
        if (delivery.kind == "personal_sync.deletion_decision" && delivery.status in setOf("accepted", "duplicate")) {
            delivery.body?.let { setDecisionState(JsonFields.requireString(it, "decision_id"), "delivered") }
        }
        uiState.value = uiState.value.copy(personalSyncReport = "${delivery.kind}: ${delivery.status}")
    }

    // The pending deletion decisions (Bestand.pending.decisions) at the start: replayed to the paired desktop
    // as personal_sync.deletion_decision {decision_id, run_id, decisions}, or discarded when none is paired.

    fun replayDecision(decision: PendingPersonalDecision) {
        val peer = checkNotNull(pairedPeer())
        if (outbox.entries(peer.id).any { (it.payload["body"] as? JsonObject)?.get("decision_id") == JsonPrimitive(decision.id) }) return
        outbox.enqueue(peer.id, "personal_sync.deletion_decision", buildJsonObject {
            put("decision_id", decision.id)
            put("run_id", decision.runId)
            put("decisions", JsonArray(decision.decisions.map {
                buildJsonObject {
                    put("proposal_id", it.proposalId)
                    put("decision", it.decision)
                    put("expected_clock", JsonArray(it.expectedClock.map(::JsonPrimitive)))
                }
            }))
        }, 86_400_000L)
    }

    fun discardDecision(decision: PendingPersonalDecision) = setDecisionState(decision.id, "discarded")

    private fun setDecisionState(id: String, state: String) = synchronized(Ablage.SCHREIBSPERRE) {
        val ablage = Ablage.hole(context)
        val bestand = ablage.bestand.value
        ablage.ersetzeBestand(bestand.copy(pending = bestand.pending.copy(decisions = bestand.pending.decisions.map { if (it.id == id) it.copy(state = state) else it })))
    }

    /** The desktop's message in [session]: its answer goes to [collect], the other replies over the session's connection. */
    fun handleMessage(peer: TelefonPeer, message: JsonObject, collect: (Any?) -> Any?, session: SessionState?, extra: Any?) {
        val connection = sessions.entries.firstOrNull { it.value === session }?.key ?: return
        val body = message["body"] as? JsonObject ?: return
        val messageId = JsonFields.requireString(message, WireMessages.MESSAGE_ID)
        when (val kind = JsonFields.requireString(message, "kind")) {
            "personal_sync.batch" -> {
                outbox.queueBatch(peer.id, message)
                PeerFilter(this, session!!, 1)(peer)
            }
            "personal_sync.attachment_request" -> attachments[JsonFields.requireString(body, "sha256")]?.let { (mime, bytes) ->
                collect(ExpiryChecks.buildEvent("personal_sync.attachment_chunk", buildJsonObject {
                    put("sha256", JsonFields.requireString(body, "sha256"))
                    put("mime", mime)
                    put("data", PhoneCrypto.encode(bytes))
                }, 86_400_000L))
            }
            "personal_sync.shared_settings" -> collect(runCatching { applySharedSettings(peer, message) }
                .onSuccess {
                    // The session's copy is the desktop's; the phone answers with its own.
                    session!!.sharedSettings = body
                    PeerSyncAction(this, connection, 2)(peer)
                    flushOutgoing(peer, false, session)
                }
                .fold({ ack(messageId, if (it) "accepted" else "duplicate", "none") }, { ack(messageId, "rejected", "invalid_settings") }))
            "personal_sync.custom_tab" -> collect(runCatching { mirrorCustomTab(peer, body) }
                .fold({ ack(messageId, "accepted", "none") }, { ack(messageId, "rejected", "not_allowed") }))
            "capabilities.update", "grants.update" -> collect(runCatching {
                ActionTask(kind, message, this, 9)()
                if (kind == "capabilities.update") validateCapabilities(body)
                peerStore.save(checkNotNull(currentPeer()).let { if (kind == "grants.update") it.copy(grantsRevision = JsonFields.requireLong(body, "revision"), grantsAccepted = true) else it.copy(capabilities = body) })
            }.fold({ ack(messageId, "accepted", "none") }, { ack(messageId, "rejected", "stale_revision") }))
            "device_status.request" -> when ((body["version"] as? JsonPrimitive)?.content) {
                "12", "13" -> {
                    val outcome = Ref.ObjectRef<String>().apply { element = "not_granted" }
                    runCatching { BluetoothConnectTask(this, connection, outcome, message, messageId, if (body["version"] == JsonPrimitive(12)) 0 else 1)(peer) }
                        .onFailure { collect(ack(messageId, "rejected", outcome.element)) }
                }
                else -> answer(peer, connection, message)
            }
            else -> answer(peer, connection, message)
        }
    }

    /** The desktop's shared settings applied in one transaction (SharedSettingsWriteAction); false when they were applied before. */
    fun applySharedSettings(peer: TelefonPeer, message: JsonObject): Boolean {
        val body = message.getValue("body") as JsonObject
        val own = cipher.createIdentity("").also { it.second.fill(0) }.first
        val binding = SharedSettingsBinding(own.deviceId, peer.deviceId, peer.publicKey)
        val values = body.getValue("values") as JsonObject
        val applied = database.transaction {
            SharedSettingsWriteAction(database, binding, JsonFields.requireLong(body, "timestamp"), consentStore, values, JsonObject(emptyMap()), message,
                true, JsonFields.requireString(body, "request_id"), peer.deviceId, emptyList(), arrayListOf(), String(CanonicalJson.encode(body)))(it)
        }
        uiState.value = uiState.value.copy(sharedPreferencesSupported = true, sharedPreferencesReady = true, sharedPreferencesValues = values)
        return applied
    }

    // The shared settings the phone offers the desktop (PeerSyncAction kind 2): kept per peer in the database's meta.

    /**
     * The phone tab's settings of the paired computer [id] (FavoriteCategories): [values] written over the phone's shared
     * settings stored for it, shown, and sent to it as they are exchanged (PeerSyncAction kind 2), at once over its session.
     */
    fun shareSettings(id: String, values: Map<String, JsonElement>) {
        val peer = peerStore.load().allPeers().first { it.id == id }
        val local = settingsStore().find(settingsKey(peer)) ?: defaultSettings(peer)
        settingsStore().create(settingsKey(peer), buildJsonObject {
            put("request_id", UUID.randomUUID().toString())
            put("timestamp", System.currentTimeMillis())
            put("values", JsonObject(local.getValue("values") as JsonObject + values))
        })
        if (isCurrentPeer(peer)) uiState.value = uiState.value.copy(sharedPreferencesValues = JsonObject(uiState.value.sharedPreferencesValues.orEmpty() + values))
        outbox.removeKind(peer.id, "personal_sync.shared_settings")
        sessions.entries.firstOrNull { it.value.peerId == peer.id }?.let { (connection, record) -> PeerSyncAction(this, connection, 2)(peer); flushOutgoing(peer, false, record) }
    }

    /** The computer [id]'s switch of the personal sync: stored in it and shared as "enabled" (the key is a guess). */
    fun setPeerEnabled(id: String, enabled: Boolean) {
        synchronized(peerStore) {
            val bestand = peerStore.load()
            val current = bestand.peer?.id
            bestand.allPeers().firstOrNull { it.id == id }?.let { peerStore.save(it.copy(syncEnabled = enabled)) }
            // Saving makes the computer the current one; the earlier choice is restored.
            if (current != id) peerStore.store(peerStore.load().removePeerById(current))
        }
        applySettings()
        shareSettings(id, mapOf("enabled" to JsonPrimitive(enabled)))
    }

    /** Its automatic sync in the Wi-Fi: stored and shared as auto_mode, "manual" when off (as TelefonLeiste reads it). */
    fun setPeerAuto(id: String, auto: Boolean) {
        settings.prefs.edit().putBoolean(KEY_AUTO_WIFI, auto).commit()
        applySettings()
        shareSettings(id, mapOf("auto_mode" to JsonPrimitive(if (auto) "auto_wifi" else "manual")))
    }

    /** Once the desktop has shared its settings (sharedPreferencesSupported), a paired one gets the phone's. */
    fun shouldShareSettings(peer: TelefonPeer, record: SessionState?): Boolean =
        record != null && peer.pairingState == "paired" && uiState.value.sharedPreferencesSupported

    fun settingsKey(peer: TelefonPeer): String = "shared_settings_local:" + peer.deviceId

    fun settingsStore(): SettingsStore = SettingsStore(database.helper)

    /** The phone's first shared settings: the personal sync's own switches. */
    fun defaultSettings(peer: TelefonPeer): JsonObject = buildJsonObject {
        put("request_id", UUID.randomUUID().toString())
        put("timestamp", System.currentTimeMillis())
        put("values", buildJsonObject {
            put("notes", settings.prefs.getBoolean(KEY_PERSONAL_NOTES, false))
            put("tasks", settings.prefs.getBoolean(KEY_PERSONAL_TASKS, false))
            put("deletions", settings.prefs.getBoolean(KEY_PERSONAL_DELETIONS, false))
        })
    }

    // The desktop's custom tab (personal_sync.custom_tab {enabled, revision, pages}): its pages mirrored into
    // Bestand.personal while the desktop offers it (isCustomTabAllowed); a page the user has not kept or deleted
    // (MirrorUpdate) stays pending.

    fun mirrorCustomTab(peer: TelefonPeer, body: JsonObject) {
        check(isCustomTabAllowed(currentPeer() ?: peer))
        val revision = JsonFields.requireLong(body, "revision")
        synchronized(Ablage.SCHREIBSPERRE) {
            val ablage = Ablage.hole(context)
            val bestand = ablage.bestand.value
            var custom = bestand.personal
            if (custom.local == null) custom = StateAction(this, true)(custom) as PersonalCustomState
            val items = (body.getValue("pages") as JsonObject).mapValues { (id, page) ->
                val before = custom.items[id]
                PersonalCustomMirror(peer.id, phoneSession, revision, "pending", page as JsonObject,
                    before?.source?.get("hash")?.let { JsonObject(mapOf("prior_hash" to it)) } ?: before?.lastSync)
            }
            custom = custom.copy(aktiv = true, owner = peer.id, generation = phoneSession,
                remote = buildJsonObject { put("enabled", body.getValue("enabled")); put("revision", revision) }, items = custom.items + items)
            ablage.ersetzeBestand(bestand.copy(personal = custom))
        }
    }

    /** The phone's own settings of the custom tab: [revision] and whether it is mirrored. */
    fun buildLocalState(revision: Long, enabled: Boolean): JsonObject = buildJsonObject {
        put("revision", revision)
        put("enabled", enabled)
    }

    /** The user keeps or deletes the mirrored page [id] of revision [revision] (MirrorUpdate). */
    fun decideMirror(id: String, revision: Long, deleted: Boolean) = synchronized(Ablage.SCHREIBSPERRE) {
        val ablage = Ablage.hole(context)
        val bestand = ablage.bestand.value
        ablage.ersetzeBestand(bestand.copy(personal = MirrorUpdate(revision, id, deleted)(bestand.personal)))
    }

    // The other steps of a session, run per peer (PeerSyncAction, PeerFilter, PingTask, RunStatusUpdater,
    // SessionCleanupAction, JournalWriteTask).

    /** The connection whose session PeerSyncAction kind 0 flushes. */
    @Volatile var pendingMessage: PendingMessage? = null

    fun processPendingMessage() {
        val connection = pendingMessage ?: return
        val record = sessions[connection] ?: return
        currentPeer()?.takeIf { it.id == record.peerId }?.let { flushOutgoing(it, false, record) }
    }

    /**
     * A run of the chosen notebooks' notes and the tasks for [peer] over [record]'s session, as a scoped actor run: its
     * consent manifest (SyncActionFunction mode 4), the actor registered (mode 5), the run's scope written
     * (PersonalScopeWriteAction) and its transfer set; the manifest's members go to the desktop as the run's actor data
     * (personal_sync.actor_data wrapping a personal_sync.scoped_data of at most 256 ids: a guess, no file gives it), and
     * once the desktop has taken them all the transfer commits (takeChunk, commitTransfer). Without a session the run is
     * queued at once.
     */
    fun syncPeer(peer: TelefonPeer, record: SessionState?) {
        val (notes, tasks) = ByteUtils.encode(uiState.value, Ablage.hole(context).bestand.value)
        if (record == null) return queueRun(notes to tasks, peer, null)
        val own = localDevice()
        val runId = UUID.randomUUID().toString()
        val manifest = database.transaction { SyncActionFunction(consentStore, SharedSettingsBinding(own.deviceId, peer.deviceId, peer.publicKey), notes, tasks, "")(it) } as JsonObject
        SyncActionFunction(null, this, null, peer, runId, 5)(null)
        val identity = PeerIdentity(peer.publicKey, own.deviceId)
        scopes.put(identity, manifest)
        val now = System.currentTimeMillis()
        database.transaction { PersonalScopeWriteAction(scopes, identity, scopeRegistry, peer.id + "/" + runId, runId, true,
            buildJsonObject { put("device_id", own.deviceId) }, now, now + 3_600_000L, DiscoveryRegistry.scopeKey(peer.id + "/" + runId, runId), manifest)(it) }
        record.manifest = manifest
        record.chunks.clear()
        transfer = PersonalTransfer(peer.id, peer.connectionId, android.os.SystemClock.elapsedRealtime() + 3_600_000L, false, "", "manual", runId)
        val members = notes.sorted().map { "notes" to it } + tasks.sorted().map { "tasks" to it }
        for (chunk in members.chunked(256).ifEmpty { listOf(emptyList()) }) {
            outbox.enqueue(peer.id, "personal_sync.actor_data", buildJsonObject {
                put("run_id", runId)
                put("message", ExpiryChecks.buildEvent("personal_sync.scoped_data", buildJsonObject {
                    put("kind", "personal_sync.members")
                    for (module in listOf("notes", "tasks")) put(module, JsonArray(chunk.filter { it.first == module }.map { JsonPrimitive(it.second) }))
                }, 86_400_000L))
            }, 86_400_000L)
        }
        flushOutgoing(peer, false, record)
    }

    /** The scoped runs' scopes (PersonalScopeWriteAction): the content policy per peer identity and each run's index. */
    val scopes by lazy { ScopeStore(database.helper) }
    val scopeRegistry by lazy { DiscoveryRegistry(cipher) { "" } }

    /**
     * The desktop's receipt [body] of a scoped run's actor data, checked and recorded in one transaction
     * (RunStatusUpdater); true when the desktop took it, which counts it as one of the transfer's chunks in [record].
     */
    fun takeChunk(peer: TelefonPeer, body: JsonObject, record: SessionState): Boolean {
        val sent = database.findSentMessage(peer.id, JsonFields.requireString(body, WireMessages.MESSAGE_ID), false) ?: return false
        if (sent["kind"] != JsonPrimitive("personal_sync.actor_data")) return false
        val data = sent.getValue("body") as JsonObject
        val runId = JsonFields.requireString(data, "run_id")
        val token = runTokens[runId] ?: return false
        val rejected = Ref.BooleanRef()
        val failure = Ref.ObjectRef<DeletionDecisionAck?>()
        database.transaction { RunStatusUpdater(this, peer, body, runId, token, buildJsonObject { put("run_id", runId); put("trigger", "manual") }, rejected, failure)(it) }
        // A receipt counts once, and only while its run is live in the journal.
        if (rejected.element || failure.element != null || !runCatching { actorJournal.tryAcceptWire(token, body) }.getOrDefault(false)) return false
        record.chunks += data
        return true
    }

    /** The transfer commits once its chunks all came (PeerSyncAction kind 4): its run is queued and sent, and its actor released. */
    fun commitTransfer(peer: TelefonPeer, connection: PendingMessage, record: SessionState) {
        val runId = transfer?.runId ?: return
        PeerSyncAction(this, connection, 4)(peer)
        if (pendingRun != null) return
        transfer = null
        runTokens.remove(runId)?.let { actorJournal.stopActor(it) {} }
        record.manifest = null
        record.chunks.clear()
        flushOutgoing(peer, false, record)
    }

    /** [peer] gets this phone's capabilities again, at once over [record]'s session. */
    fun updatePeer(peer: TelefonPeer, record: SessionState?) {
        outbox.queue(peer.id, "capabilities.update")
        record?.let { flushOutgoing(peer, false, it) }
    }

    /**
     * A kind queued without a body, built as it is delivered: its revision and what the phone offers now (capabilities.update:
     * PhoneSyncHelper.buildCapabilities from the call settings) or grants (grants.update: the call settings).
     */
    private fun buildQueued(kind: String): JsonObject = buildJsonObject {
        put("revision", System.currentTimeMillis())
        val state = uiState.value
        if (kind == "capabilities.update") put("capabilities", buildJsonObject {
            for ((name, offer) in PhoneSyncHelper.buildCapabilities(false, isOutgoingControlGranted(), state.dialAvailable, !state.callPermissionsMissing,
                isControlGranted(), isPrivilegedControlEnabled(), isAnswerGranted(), isAnswerGranted(), false, true, false, false, false)) {
                put(name, buildJsonObject { put("available", offer.available); put("status", offer.status); put("formats", JsonArray(offer.formats.map(::JsonPrimitive))) })
            }
        }) else for (key in listOf(KEY_CALLS, KEY_ANSWER_CALLS, KEY_DIAL_REQUEST, KEY_INCOMING_NUMBER)) put(key, settings.prefs.getBoolean(key, false))
    }

    fun isPeerBusy(peer: TelefonPeer): Boolean = sessions.values.any { it.peerId == peer.id && it.pendingIds.isNotEmpty() }

    fun isUpToDate(peer: TelefonPeer, record: SessionState): Boolean = !outbox.isBusy(peer.id)

    /** The desktop's queued [batch] applied (applyBatch) and acknowledged over [record]'s connection. */
    fun applyBatch(peer: TelefonPeer, batch: JsonObject, record: SessionState) {
        outbox.unqueueBatch(batch)
        val (status, error) = applyBatch(batch)
        sessions.entries.firstOrNull { it.value === record }?.key?.send(ack(JsonFields.requireString(batch, WireMessages.MESSAGE_ID), status, error))
    }

    // A transfer's commit (PeerSyncAction kind 4): no file begins one yet.
    @Volatile var transfer: PersonalTransfer? = null
    val locks = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun lockService(): SyncService = this

    /** Runs [onAcquired] holding [lock]'s monitor. */
    fun acquire(lock: Any, onAcquired: (Any?) -> Any?) = synchronized(lock) { onAcquired(lock) }

    fun releaseLock(lock: Any) {
        locks.values.remove(lock)
    }

    fun isTransferReady(peer: TelefonPeer, record: SessionState?): Boolean = record?.manifest != null && !isPeerBusy(peer)

    // The auto-Wi-Fi snapshot of the time entries (PeerSyncAction's last kind).

    fun isAutoWifiEnabled(peer: TelefonPeer): Boolean = settings.prefs.getBoolean(KEY_AUTO_WIFI, false) && peer.syncEnabled

    /** Whether [payload] still differs from what [record]'s session sent; with [changedOnly] an unchanged one is not sent again. */
    fun shouldSendSettings(peer: TelefonPeer, payload: JsonObject, record: SessionState, changedOnly: Boolean): Boolean =
        !changedOnly || record.sharedSettings != payload

    /** Queues the snapshot run of [trigger] for the current computer. */
    fun sendSnapshot(trigger: String): Boolean {
        val peer = currentPeer() ?: return false
        personalSyncTask(emptySet(), emptySet(), peer, this, ScopedSyncIntent(peer.deviceId, peer.publicKey, trigger, 0L, null, false), ManifestBuilder.build(emptySet<String>(), emptySet<String>()))()
        return true
    }

    // The scoped runs' receipts (RunStatusUpdater) and the ping of a session (PingTask).
    val contacts: ContactDatabase get() = database

    fun store(): ContactDatabase = database

    /** Runs [block] with [peer] while it is the paired computer and no other ping runs (then [busy] is set). */
    fun runWithPeer(peer: TelefonPeer, timeoutMs: Long, block: (TelefonPeer, ByteArray) -> Unit): Boolean {
        if (pairedPeer()?.id != peer.id || !busy.compareAndSet(false, true)) return false
        block(peer, ByteArray(32).also { PhoneCrypto.random.nextBytes(it) })
        return true
    }

    /** A ping over [channel]: its key's digest, answered before the channel's deadline. */
    fun createPing(channel: PingChannel, sessionKey: ByteArray): JsonObject = ExpiryChecks.buildEvent("ping", buildJsonObject {
        put("key_hash", PhoneCrypto.encode(PhoneCrypto.hash(sessionKey)))
    }, 5000L)

    // The per-peer state a cleanup drops (SessionCleanupAction): the peer settings (ExcludedKeys), the cached member hashes.
    val cache = java.util.concurrent.ConcurrentHashMap<String, JsonObject>()
    val entries: Map<PendingMessage, SessionState> get() = sessions

    fun persist() {
        settings.prefs.edit().commit()
    }

    /** Where a manual run's peer config is kept (SyncActionFunction mode 5): with the run's headers, in the database. */
    fun peerStore(): ContactDatabase = database

    /** Starts [runId] as [peer]'s run of [trigger] in the journal, its expired runs swept first, unless another of its runs is live; false when busy. */
    fun tryStartActor(peer: TelefonPeer, trigger: String, runId: String, actor: Boolean): Boolean = synchronized(runTokens) {
        actorJournal.expireStale { _, _, id -> runTokens.remove(id) }
        if (runTokens.values.any { it.peerId == peer.id }) return false
        runTokens[runId] = runCatching { actorJournal.startActor(peer.id, peer.publicKey, actorSource(peer.id, peer.publicKey), runId) }.getOrElse { return false }
        pendingRun = ScopedSyncIntent(peer.deviceId, peer.publicKey, trigger, 0L, runId, actor)
        database.currentRuns[peer.id] = runId
        true
    }

    /** A run's peer in its journal (SaveCoroutine kind 2): [peer] as stored. */
    fun peerEntry(peer: TelefonPeer): PeerEntry = refreshPeer(peer).let { PeerEntry(it.id, it.deviceId, it.publicKey) }

    /** This phone in a run's journal: its identity. */
    fun localDevice(): LocalDevice = LocalDevice(cipher.createIdentity("").also { it.second.fill(0) }.first.deviceId)

    /** Before a run's journal is written: the Ablage is loaded. */
    fun prepare() = Ablage.ensureReady(context)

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
        const val KEY_BACKGROUND = "background_enabled"
        const val KEY_NOTEBOOKS = "notebooks"
        const val KEY_CONTACT_LOOKUP = "contact_lookup_enabled"
        const val KEY_CONTACT_SYNC = "contact_sync_enabled"
        val BLUETOOTH_SERVICE: UUID = UUID.fromString("7b1d9e2a-5c43-4f68-a172-9d30e6b4c851")

        /** After a send from the notes tab's bar: the screen shows the settings again. */
        @JvmStatic fun finish(service: SyncService) = service.applySettings()

        @Volatile var instance: SyncService? = null

        private val provider = PairingProvider()

        @JvmStatic fun getInstance(context: Context): SyncService = provider.getInstance(context)

        @JvmStatic fun get(context: Context): SyncService = getInstance(context)

        /** Whether [peer] takes the personal sync: switched on and accepted. */
        @JvmStatic fun supportsSync(peer: TelefonPeer): Boolean = peer.syncEnabled && peer.syncAccepted

        /** Sends [message] over [connection] while [checker]'s permissions are held and the session with [peer] is open. */
        @JvmStatic fun sendPending(service: SyncService, connection: PendingMessage, checker: CallPermissionChecker, message: JsonObject, peer: TelefonPeer, record: SessionState?) {
            if (checker.isSatisfied() && service.sessions[connection]?.peerId == peer.id) connection.send(message)
        }
    }
}

/**
 * The phone's Bluetooth: its adapter and permission, the bonded devices, and the RFCOMM connection to the service
 * the phone's invitation listens on (SyncService.BLUETOOTH_SERVICE; the listen is ActionInvoker kind 2).
 */
class PhoneConnector(val context: Context) {
    fun bluetoothAdapter(): BluetoothAdapter? = context.getSystemService(BluetoothManager::class.java)?.adapter

    fun hasPermission(): Boolean = hasBluetoothPermission(context)

    @SuppressLint("MissingPermission")
    fun bondedDevices(): List<BluetoothTarget>? = bluetoothAdapter()?.bondedDevices?.map { TelefonBluetoothZiel(it.name.orEmpty(), it.address) }

    @SuppressLint("MissingPermission")
    fun openChannel(address: String): ClosablePipe {
        val socket = checkNotNull(bluetoothAdapter()).getRemoteDevice(address).createRfcommSocketToServiceRecord(SyncService.BLUETOOTH_SERVICE)
        try {
            socket.connect()
        } catch (e: Exception) {
            runCatching { socket.close() }
            throw e
        }
        return BluetoothPipe(socket)
    }

    /** The connection to the device at [address] (ActionDispatcher2 kind 18). */
    fun verbinden(address: String): ClosablePipe = openChannel(address)
}

/** The sync's settings in its SharedPreferences, under the keys the settings screens write. */
class SyncSettings(val prefs: SharedPreferences) {
    fun isSyncEnabled(): Boolean = prefs.getBoolean(SyncService.KEY_ENABLED, false)

    /** The phone screen's Bluetooth switch: the sync may fall back to a bonded device. */
    fun bluetoothFallbackEnabled(): Boolean = prefs.getBoolean(SyncService.KEY_BLUETOOTH, false)

    /** Whether the device has Bluetooth at all. */
    fun bluetoothAvailable(): Boolean = BluetoothAdapter.getDefaultAdapter() != null

    val preferences: SharedPreferences get() = prefs

    fun isAutoReconnectEnabled(): Boolean = prefs.getBoolean(SyncService.KEY_AUTO_RECONNECT, true)

    /** The programs whose notifications are to be passed on. */
    fun selectedPackages(): Set<String> = prefs.getStringSet(SyncService.KEY_PACKAGES, emptySet()) ?: emptySet()
}

/** The paired computers, kept as one [TelefonBestand] in the sync's preferences. */
class TelefonPeerStore(val prefs: SharedPreferences) {
    private val json = Json { ignoreUnknownKeys = true }

    fun load(): TelefonBestand =
        prefs.getString(KEY, null)?.let { json.decodeFromString(TelefonBestand.serializer(), it) } ?: TelefonBestand()

    /** Stores [peer] as the current computer; an earlier current one stays among the others. */
    @Synchronized fun save(peer: TelefonPeer) {
        val next = load().removePeer(peer)
        prefs.edit().putString(KEY, json.encodeToString(TelefonBestand.serializer(), next)).commit()
    }

    fun hasAccounts(): Boolean = load().allPeers().isNotEmpty()

    fun savePeer(peer: TelefonPeer) = save(peer)

    fun ids(): List<String> = load().allPeers().map { it.id }

    fun isOwnDeviceEnabled(): Boolean = prefs.getBoolean(SyncService.KEY_OWN_DEVICE, false)

    /** Drops the setting [key] of the peer [id] (the current computer's settings stand under their key alone). */
    fun remove(id: String, key: String) {
        if (load().peer?.id == id) prefs.edit().remove(key).apply()
    }

    /** Stores [bestand] as it is (the current computer chosen or removed). */
    @Synchronized fun store(bestand: TelefonBestand) {
        prefs.edit().putString(KEY, json.encodeToString(TelefonBestand.serializer(), bestand)).commit()
    }

    private companion object {
        const val KEY = "peers"
    }
}

/**
 * Messages waiting for a paired desktop, per peer id, as envelopes
 * {message_id, kind, body, created_ms, expires_ms}; each entry added or removed goes to [onChange], which
 * keeps the persisted outbox in step. A kind queued without a body is built when it is delivered
 * (capabilities.update, grants.update) and is queued at most once. The desktop's batches wait here until
 * they are applied ([queuedBatches]).
 */
class SyncOutbox {
    internal val entries = LinkedHashMap<String, MutableList<OutboxEntry>>()
    private val deferred = LinkedHashMap<String, MutableSet<String>>()
    private val batches = ArrayList<Pair<String, JsonObject>>()
    @Volatile var onChange: (OutboxEntry) -> Unit = {}

    @Synchronized fun enqueue(peerId: String, kind: String, body: JsonObject, ttlMs: Long): OutboxEntry {
        return add(peerId, ExpiryChecks.buildEvent(kind, body, ttlMs))
    }

    /** Queues a message already built as an envelope. */
    @Synchronized fun add(peerId: String, envelope: JsonObject): OutboxEntry =
        restore(peerId, envelope).also(onChange)

    /** Queues a message read back from the persisted outbox. */
    @Synchronized fun restore(peerId: String, envelope: JsonObject): OutboxEntry =
        OutboxEntry(envelope, (envelope["message_id"] as JsonPrimitive).content).also { entries.getOrPut(peerId) { mutableListOf() }.add(it) }

    @Synchronized fun queue(peerId: String, kind: String) {
        deferred.getOrPut(peerId) { LinkedHashSet() }.add(kind)
    }

    /** The kinds queued without a body for [peerId], taken to be built and delivered. */
    @Synchronized fun takeQueued(peerId: String): Set<String> = deferred.remove(peerId).orEmpty()

    @Synchronized fun hasQueued(peerId: String, kind: String): Boolean =
        deferred[peerId]?.contains(kind) == true ||
            entries[peerId].orEmpty().any { (it.payload["kind"] as? JsonPrimitive)?.content == kind }

    /** Whether anything still waits for [peerId]. */
    @Synchronized fun isBusy(peerId: String): Boolean =
        entries[peerId].orEmpty().isNotEmpty() || deferred[peerId].orEmpty().isNotEmpty()

    @Synchronized fun entries(peerId: String): List<OutboxEntry> = entries[peerId].orEmpty().toList()

    /** The waiting message [messageId] with its peer. */
    @Synchronized fun lookup(messageId: String): Pair<String, OutboxEntry>? =
        entries.firstNotNullOfOrNull { (peerId, list) -> list.firstOrNull { it.messageId == messageId }?.let { peerId to it } }

    @Synchronized fun acknowledge(peerId: String, messageId: String) = removeWhere(peerId) { it.messageId == messageId }

    /** Drops the messages of [kind] waiting for [peerId]. */
    @Synchronized fun removeKind(peerId: String, kind: String) = removeWhere(peerId) { (it.payload["kind"] as? JsonPrimitive)?.content == kind }

    private fun removeWhere(peerId: String, test: (OutboxEntry) -> Boolean) {
        val list = entries[peerId] ?: return
        list.filter(test).forEach { list.remove(it); onChange(it) }
    }

    /** Per peer, the message ids waiting in the order they were queued. */
    @Synchronized fun pending(): List<Pair<String, List<String>>> =
        entries.filterValues { it.isNotEmpty() }.map { (peerId, list) -> peerId to list.map { it.messageId } }

    @Synchronized fun dropExpired(now: Long) {
        for (peerId in entries.keys.toList()) removeWhere(peerId) { (it.payload["expires_ms"] as JsonPrimitive).long <= now }
    }

    /** A batch of the desktop's that waits to be applied. */
    @Synchronized fun queueBatch(peerId: String, message: JsonObject) {
        batches += peerId to message
    }

    @Synchronized fun queuedBatches(): List<Pair<String, JsonObject>> = batches.toList()

    @Synchronized fun unqueueBatch(message: JsonObject) {
        batches.removeAll { it.second === message }
    }
}
