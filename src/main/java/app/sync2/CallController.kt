/*
 * Tracks one phone call at a time from Android call-state callbacks, sends versioned snapshots of
 * it to the paired peer, and carries out remote answer and end commands. placeCall and
 * onCallStateChanged create the shared currentCall, and onCallStateChanged moves it through its
 * states until finishCall clears it; each step sends a snapshot through publishCallState.
 * commandTracker records which side controls the active call, and any pending answer command, so
 * each snapshot can report a control origin. syncListener and stopListening register or drop the
 * telephony listener on the main looper and bump listenerId, so callbacks from a dropped listener
 * are ignored. Command entry points and the callback are synchronized on the instance.
 */
package app.sync2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.lifecycle.V_2
import contacts.ContactGroupManager
import enums.UnboxedEnum
import app.sync2.TelefonServiceProvider
import java.io.IOException
import java.util.UUID
import json.JsonValues
import phonenumber.ParsedNumber
import phonenumber.PhoneNumberParser

/**
 * Tracks the current phone call, publishes its state to the peer and runs answer and end commands.
 */
internal class CallController(val context: Context) {
    /**
     * Either system service may be null, so every use goes through a safe call and a missing
     * manager reads as no state.
     */
    val telephonyManager = context.getSystemService(TelephonyManager::class.java)
    val subscriptionManager = context.getSystemService(SubscriptionManager::class.java)
    val commandTracker = PeerTracker()
    /**
     * The wake lock is wrapped only when the device supports PROXIMITY_SCREEN_OFF_WAKE_LOCK and
     * newWakeLock does not throw; otherwise the holder wraps null. It is not reference counted, so
     * a single release drops it however often it was acquired.
     */
    val wakeLockHolder = ContactGroupManager(
        context.getSystemService(PowerManager::class.java)
            ?.takeIf { it.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) }
            ?.let { powerManager ->
                runCatching {
                    powerManager.newWakeLock(
                        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "${context.packageName}:phone-call-proximity",
                    )
                }.getOrNull()
            }
            ?.let { wakeLock ->
                wakeLock.setReferenceCounted(false)
                ContactGroupManager(wakeLock)
            },
    )
    /**
     * Listener registration and the outgoing-call timeout both run on the main looper through this
     * handler.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * placeCall posts this to run OUTGOING_IDLE_TIMEOUT_MS later, and onCallStateChanged removes
     * it as soon as any non-idle state arrives.
     */
    val timeoutTask = SyncTask(this, 2)

    /**
     * Volatile because syncListener reads these flags without holding the instance lock. enabled
     * gates all callbacks and listening.
     */
    @Volatile var enabled = false
    /**
     * Only gates creating a new call from a callback; a call that is already tracked keeps being
     * followed.
     */
    @Volatile var incomingAllowed = false
    var currentCall: TrackedCall? = null
    var callStateListener: TreeChangeRecord? = null
    /**
     * Listener generation; each new listener and each stopListening raises it, so callbacks
     * carrying an older id are dropped.
     */
    var listenerId = 0

    /**
     * Runs the checks in order and returns a status and reason pair from the first one that fails.
     * Failures built with failResult also clear this command's pending entry.
     */
    @Synchronized fun answerCall(commandRef: String, expectedCallRef: String): Pair<String, String> {
        val call = currentCall
        val state = TelefonServiceProvider.getInstance(context)
        return when {
            !state.isControlGranted() || !state.isAnswerGranted() -> failResult(expectedCallRef, commandRef, "not_granted")
            context.checkSelfPermission(ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED -> failResult(expectedCallRef, commandRef, "permission_missing")
            call == null || expectedCallRef != call.callRef -> failResult(expectedCallRef, commandRef, "stale_call")
            // Both the tracked state and the live TelephonyManager state must be RINGING, so a
            // call that has already been answered or ended cannot be answered again.
            call.direction != "incoming" ||
                call.state != TelephonyManager.CALL_STATE_RINGING ||
                !hasCallState(TelephonyManager.CALL_STATE_RINGING) ->
                failResult(expectedCallRef, commandRef, "not_ringing")
            // This refusal returns directly without failResult, so any pending entry for the
            // command is kept.
            !ContactGroupManager.recordEventOnce(ContactGroupManager(context), "answer:$commandRef") -> "failed" to "os_restricted"
            else -> {
                val now = System.currentTimeMillis()
                // A pending answer is recorded only while this call is the tracker's active one
                // and its origin is still unknown, stamped with the submit time.
                if (expectedCallRef == commandTracker.activeRef && commandTracker.state == "unknown") {
                    commandTracker.pending = Pending(expectedCallRef, commandRef, now)
                }
                runCatching {
                    // A videoState of 0 asks for audio only. A null TelecomManager makes the
                    // lambda return os_restricted.
                    context.getSystemService(TelecomManager::class.java)?.acceptRingingCall(0)
                        ?: return@runCatching failResult(expectedCallRef, commandRef, "os_restricted")
                    "submitted" to "none"
                }.getOrElse { error ->
                    failResult(
                        expectedCallRef,
                        commandRef,
                        when (error) {
                            is SecurityException -> "permission_missing"
                            else -> "os_restricted"
                        },
                    )
                }
            }
        }
    }

    @Synchronized
    @Throws(SyncException::class, IOException::class)
    fun placeCall(number: String, clientRef: String) {
        // Only registers the outgoing call so that its callbacks can be matched; it fails while a
        // call is tracked or the device is not idle, and a null TelephonyManager also fails the
        // idle check.
        if (currentCall != null) throw SyncException("Ein Anruf ist bereits aktiv.", 0)
        val manager = telephonyManager
        if (manager?.callState != TelephonyManager.CALL_STATE_IDLE) {
            throw SyncException("Ein anderer Anruf ist bereits aktiv.", 0)
        }
        val now = System.currentTimeMillis()
        // callRef is the client's ref, so the peer's later end command can match it.
        // observedNonIdle false makes idle callbacks be ignored until the call really starts.
        currentCall = TrackedCall(clientRef, TelephonyManager.CALL_STATE_RINGING, "outgoing", number, clientRef, now, observedNonIdle = false)
        commandTracker.activeRef = clientRef
        commandTracker.state = "desktop"
        commandTracker.pending = null
        // An IOException from the publish propagates to the caller, with currentCall and the
        // tracker already set.
        publishCallState(currentCall!!, now, 0, null)
        syncListener()
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, OUTGOING_IDLE_TIMEOUT_MS)
    }

    /** Turns telephony callbacks into one deduplicated call lifecycle. */
    @Synchronized fun onCallStateChanged(state: Int, callbackListenerId: Int, rawNumber: String) {
        // Drops callbacks while disabled or from a listener of an older generation.
        if (!enabled || callbackListenerId != listenerId) return
        // The wake lock follows every raw state, even one that changes nothing below.
        wakeLockHolder.updateState(state)
        val now = System.currentTimeMillis()
        // RINGING while an outgoing call is tracked ends that call first. currentCall then reads
        // null, so the block below starts a new incoming call.
        if (currentCall?.direction == "outgoing" && state == TelephonyManager.CALL_STATE_RINGING) {
            finishCall(currentCall!!, now)
        }
        var call = currentCall
        var startedCall = false
        // A new call is created only for a non-idle state: RINGING gives an incoming call with
        // origin "unknown", while a first OFFHOOK gives direction "unknown" with origin "phone".
        if (call == null && state != TelephonyManager.CALL_STATE_IDLE) {
            if (!incomingAllowed) return
            call = TrackedCall(
                UUID.randomUUID().toString(),
                state,
                if (state == TelephonyManager.CALL_STATE_RINGING) "incoming" else "unknown",
                rawNumber,
                "",
                now,
                observedNonIdle = true,
            )
            currentCall = call
            startedCall = true
            commandTracker.activeRef = call.callRef
            commandTracker.state = if (state == TelephonyManager.CALL_STATE_RINGING) "unknown" else "phone"
            commandTracker.pending = null
        }
        val activeCall = call ?: return
        // For example, syncListener's first report of CALL_STATE_IDLE right after placeCall lands
        // here and is ignored, because the outgoing call has not been seen non-idle yet.
        if (activeCall.direction == "outgoing" && !activeCall.observedNonIdle && state == TelephonyManager.CALL_STATE_IDLE) return
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            activeCall.observedNonIdle = true
            handler.removeCallbacks(timeoutTask)
        }
        // The number is filled in once, only when it was blank and a callback brings a non-blank
        // one.
        val numberChanged = activeCall.number.isBlank() && rawNumber.isNotBlank()
        if (numberChanged) activeCall.number = rawNumber
        // A repeated state with no new number sends nothing, which removes duplicate callbacks.
        if (!startedCall && activeCall.state == state && !numberChanged) return
        activeCall.state = state
        // offhookMs is stamped only at the first OFFHOOK, and the tracker is told at that moment.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && activeCall.offhookMs == 0L) {
            activeCall.offhookMs = now
            commandTracker.updateState(now, activeCall.callRef)
        }
        // IDLE ends the call; other states publish with send errors swallowed.
        if (state == TelephonyManager.CALL_STATE_IDLE) finishCall(activeCall, now) else runCatching { publishCallState(activeCall, now, 0, null) }
    }

    @SuppressLint("MissingPermission", "HardwareIds", "SubscriptionManagerNumber")
    /** Builds a versioned call snapshot with derived number status and sends it to the peer. */
    @Throws(IOException::class)
    fun publishCallState(call: TrackedCall, now: Long, endedMs: Long, forcedOrigin: String?) {
        val manager = telephonyManager
        // The revision rises on every publish, even one whose send later fails; endCall compares
        // its scope against it.
        call.revision += 1
        val state = TelefonServiceProvider.getInstance(context)
        val localDeviceId = runCatching { state.pairingState().peer }.getOrNull()
        val privilegedControlEnabled = state.isPrivilegedControlEnabled()
        val audioDeliveryAvailable =
            context.checkSelfPermission(READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
        val audioDeliveryEnabled = localDeviceId?.shareNumber == true
        // One ISO code per active subscription; any exception, such as a missing permission,
        // yields an empty list.
        val simCountries = runCatching {
            (subscriptionManager?.activeSubscriptionInfoList
                ?: emptyList<SubscriptionInfo>())
                .mapNotNull { info ->
                    manager
                        ?.createForSubscriptionId(info.subscriptionId)
                        ?.simCountryIso
                }
        }
            .getOrDefault(emptyList())
        val networkCountry = runCatching { manager?.networkCountryIso }.getOrNull()
        // An unknown roaming state counts as roaming, which blocks the network-country fallback
        // below.
        val roaming = runCatching { manager?.isNetworkRoaming ?: true }.getOrDefault(true)
        val simRegions = simCountries
            .mapNotNull(PhoneNumberHelper::normalizeRegion)
            .distinct()
        // The home country is used only when it is unambiguous. Two SIMs normalizing to different
        // regions give null, so the parse below runs with region "ZZ".
        val homeCountry = when (simRegions.size) {
            0 -> if (!roaming) PhoneNumberHelper.normalizeRegion(networkCountry) else null
            1 -> simRegions.single()
            else -> null
        }
        // Blank numbers and numbers longer than 128 characters are not parsed and become an empty
        // string.
        val normalizedNumber = call.number.trim().let { rawNumber ->
            if (rawNumber.isEmpty() || rawNumber.length > MAX_SYNC_PHONE_NUMBER_LENGTH) {
                ""
            } else {
                val region = PhoneNumberHelper.normalizeRegion(homeCountry) ?: "ZZ"
                runCatching {
                    val parser = PhoneNumberHelper.phoneNumberUtil
                    // Numbers that fail to parse or are invalid become empty. A zero national
                    // number with an extension or no country code yields only the extension.
                    parser.parse(rawNumber, region)
                        .takeIf(parser::isValidNumber)
                        ?.let { parsed ->
                            if (parsed.nationalNumber == 0L &&
                                (parsed.extension.isNotEmpty() || !parsed.hasCountryCode())
                            ) {
                                parsed.extension
                            } else {
                                formatParsed(parsed)
                            }
                        }
                }.getOrNull().orEmpty()
            }
        }
        // The first match wins. For example, with sharing on and both permissions granted, a
        // non-blank number that does not parse gives "unavailable", and a blank incoming number
        // gives "withheld".
        val numberStatus = when {
            !audioDeliveryEnabled -> "not_shared"
            !privilegedControlEnabled || !audioDeliveryAvailable -> "permission_missing"
            normalizedNumber.isNotEmpty() -> "available"
            call.number.isBlank() && call.direction == "incoming" -> "withheld"
            else -> "unavailable"
        }
        val deviceId = call.callRef
        // -1 marks a missing reading, and battery_captured_ms is then 0.
        val batteryPercent = if (localDeviceId?.batteryEnabled == true && localDeviceId.batteryShared) {
            PhoneSyncHelper.captureDeviceStatus(context, deviceId, now).batteryPercent
        } else {
            -1
        }
        PeerSyncManager.getInstance(context).sendEvent(
            "incoming_call_state.event",
            V_2(1).apply {
                c(JsonValues.string(deviceId), "call_ref")
                c(JsonValues.number(call.revision), "revision")
                c(JsonValues.string(
                    when {
                        // Any endedMs above zero reports idle, whatever call.state holds.
                        endedMs > 0L -> "idle"
                        call.state == TelephonyManager.CALL_STATE_RINGING -> "ringing"
                        else -> "offhook"
                    },
                ), "state")
                c(JsonValues.string(call.direction), "direction")
                c(JsonValues.string(if (numberStatus == "available") normalizedNumber else ""), "number")
                c(JsonValues.string(numberStatus), "number_status")
                c(JsonValues.number(call.startedMs), "started_ms")
                c(JsonValues.number(call.offhookMs), "offhook_ms")
                c(JsonValues.number(endedMs), "ended_ms")
                c(JsonValues.number(now), "occurred_ms")
                c(JsonValues.string("unknown"), "spam_status")
                // finishCall passes an origin it captured before resetting the tracker.
                c(JsonValues.string(forcedOrigin ?: commandTracker.stateFor(now, deviceId)), "control_origin")
                c(JsonValues.number(batteryPercent), "battery_percent")
                c(
                    JsonValues.number(if (batteryPercent >= 0) now else 0L),
                    "battery_captured_ms",
                )
            }.b(),
            60_000L,
        )
    }

    @Synchronized @Throws(Exception::class) fun endCall(commandRef: String, callRef: String, scope: Int, expectedState: String, confirmed: Boolean): Pair<String, String> {
        val call = currentCall
        val telephony = TelefonServiceProvider.getInstance(context)
        // A confirmed, offhook, outgoing call whose refs match callRef may be ended with outgoing
        // control alone; every other case needs general control.
        val ownAcceptedOutgoingCall =
            confirmed &&
                expectedState == "offhook" &&
                call?.direction == "outgoing" &&
                call?.clientRef == callRef &&
                call?.callRef == callRef &&
                telephony.isOutgoingControlGranted()
        if (!ownAcceptedOutgoingCall && !TelefonServiceProvider.getInstance(context).isControlGranted()) {
            return "failed" to "not_granted"
        }
        if (expectedState == "ringing" && !TelefonServiceProvider.getInstance(context).isAnswerGranted()) {
            return "failed" to "not_granted"
        }
        return when {
            // TelecomManager.endCall exists only from API 28 on.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> "failed" to "unsupported_api"
            context.checkSelfPermission(ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED -> "failed" to "permission_missing"
            call == null -> "already_ended" to "none"
            // scope must equal the current revision. For example, a command built on revision 3
            // fails once revision 4 has been published.
            call.callRef != callRef || call.revision != scope -> "failed" to "stale_call"
            // Any expectedState other than ringing or offhook returns not_active at once from
            // inside the when.
            call.state != when (expectedState) {
                "ringing" -> TelephonyManager.CALL_STATE_RINGING
                "offhook" -> TelephonyManager.CALL_STATE_OFFHOOK
                else -> return "failed" to "not_active"
            } -> "failed" to "not_active"
            !hasCallState(call.state) -> "failed" to "not_active"
            expectedState == "ringing" && call.direction != "incoming" -> "failed" to "not_active"
            !ContactGroupManager.recordEventOnce(ContactGroupManager(context), "end:$commandRef") ->
                "failed" to "os_restricted"
            else -> runCatching {
                // endCall returning false, or a null TelecomManager, reports not_active.
                val ended = context.getSystemService(TelecomManager::class.java)?.endCall() ?: false
                if (ended) "submitted" to "none" else "failed" to "not_active"
            }.getOrElse { error ->
                "failed" to if (error is SecurityException) "permission_missing" else "os_restricted"
            }
        }
    }

    @Synchronized fun releaseCommand(callRef: String, commandRef: String) = commandTracker.clearPending(callRef, commandRef)

    /**
     * Clears this command's pending entry before reporting the failure.
     */
    @Synchronized fun failResult(callRef: String, commandRef: String, reason: String): Pair<String, String> { commandTracker.clearPending(callRef, commandRef); return "failed" to reason }
    /**
     * The origin is read before the tracker is reset, and the reset happens only when the tracker
     * belongs to this call.
     */
    fun finishCall(call: TrackedCall, now: Long) {
        val origin = commandTracker.stateFor(now, call.callRef)
        currentCall = null
        if (call.callRef == commandTracker.activeRef) {
            commandTracker.activeRef = ""
            commandTracker.state = "unknown"
            commandTracker.pending = null
        }
        // Re-evaluating the listener may stop it now that no call is tracked. The final snapshot
        // carries endedMs equal to now, with errors swallowed.
        syncListener()
        runCatching { publishCallState(call, now, now, origin) }
    }
    /**
     * Without READ_PHONE_STATE, with a null manager or on any exception, this reports false.
     */
    fun hasCallState(expected: Int) = runCatching { val manager = telephonyManager; context.checkSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && manager?.callState == expected }.getOrDefault(false)
    fun syncListener() {
        // Reposts itself to the main looper when called from another thread and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) { handler.post(SyncTask(this, 0)); return }
        val hasPermission = context.checkSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        // Listening is wanted while enabled, permitted, and either incoming calls are allowed or a
        // call is tracked.
        val shouldListen = enabled &&
            hasPermission &&
            (incomingAllowed || currentCall != null)
        if (shouldListen) {
            if (callStateListener == null && context.checkSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                listenerId += 1
                callStateListener = TreeChangeRecord(this, listenerId)
                telephonyManager?.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                // The current state is fed in at once with a blank number, so a call already in
                // progress at registration is picked up.
                onCallStateChanged(telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE, listenerId, "")
            }
        } else {
            stopListening()
        }
    }

    /** Formats a parsed number with its country calling code. */
    private fun formatParsed(parsed: ParsedNumber): String = buildString {
            // The national digits are appended first, then each prefix is inserted at index 0 in
            // reverse order. With country code 49, branch 1 gives "+49 " followed by the national
            // digits; any other value leaves only the national digits.
            val digits = parsed.countryCode.toString()
            val national = PhoneNumberParser.formatDigits(parsed)
            append(national)
            // Format ordinal: 0 = digits only, 1 = international, 3 = tel: URI.
            when (UnboxedEnum.ordinal(1)) {
                0 -> insert(0, digits).insert(0, '+')
                1 -> insert(0, " ").insert(0, digits).insert(0, '+')
                3 -> insert(0, "-").insert(0, digits).insert(0, '+').insert(0, "tel:")
            }
        }

    fun stopListening() {
        // Reposts itself to the main looper when called from another thread. Raising listenerId
        // first invalidates callbacks already queued from the old listener.
        if (Looper.myLooper() != Looper.getMainLooper()) { handler.post(SyncTask(this, 1)); return }
        listenerId += 1
        callStateListener?.let { listener -> @Suppress("DEPRECATION") telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE) }
        callStateListener = null
        val lockHolder = wakeLockHolder.wrapped as ContactGroupManager?
        if (lockHolder != null) {
            val wakeLock = lockHolder.wrapped as PowerManager.WakeLock
            // RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY keeps the screen off until the proximity sensor
            // no longer reports an object.
            if (wakeLock.isHeld) runCatching { wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY) }
        }
    }

    companion object {
        private const val OUTGOING_IDLE_TIMEOUT_MS = 30_000L
        private const val MAX_SYNC_PHONE_NUMBER_LENGTH = 128
        private const val READ_CALL_LOG = "android.permission.READ_CALL_LOG"
        private const val READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"
        private const val ANSWER_PHONE_CALLS = "android.permission.ANSWER_PHONE_CALLS"
    }
}
