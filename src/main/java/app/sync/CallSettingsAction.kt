/*
 * Routes one settings callback to an action picked by kind. Kinds 0 to 2 handle permission results
 * for call features, contact sync and call sync. Kind 3 handles a PIN, and kinds 4 and above
 * toggle the personal options. Kinds 0 to 2 read a pending request marker from the shared
 * MutableState and reset it to an empty string afterwards, while kinds 4 and above read a
 * TelefonUiState from it. Work is delegated to SyncService, and failures become toasts through
 * ErrorFormatter.
 */
package app.sync

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import app.sync2.CallPermissionChecker
import app.sync2.DeletionException
import app.sync2.SyncService
import app.sync2.TelefonUiState
import errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.hasContactsPermission
import io.gitlab.sylanor.magnolienotes.showToast

// Gemeinsamer Rückruf der Telefon-Einstellungen; kind wählt die auszuführende Aktion.
class CallSettingsAction(
    private val controller: SyncService,
    private val state: MutableState<Any?>,
    private val context: Context,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Takes context and state in swapped order and forwards them unchanged to the primary
     * constructor.
     */
    constructor(
        controller: SyncService,
        context: Context,
        state: MutableState<Any?>,
        kind: Int,
    ) : this(controller, state, context, kind)

    /**
     * The type of arg depends on kind: a permission result map for 0 and 1, a nullable String for
     * 3, and a Boolean otherwise; a mismatch throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // Alle angefragten Berechtigungen müssen erteilt sein.
                val allGranted = (arg as Map<*, *>).values.all { granted ->
                    granted as Boolean
                }
                // state.value names the feature whose permission request is pending. For example,
                // {A=true, B=false} gives allGranted false, so the denial toast is shown whatever
                // feature was pending.
                if (state.value == "calls" && allGranted) {
                    controller.setCallsEnabled(true)
                } else if (!allGranted) {
                    val message = context.getString(R.string.call_permission_denied)
                    context.showToast(message)
                } else when (state.value) {
                    "answer" -> {
                        // commit() stores the flag synchronously, so it is already saved when
                        // refreshCapabilities and requestSync run.
                        controller.settings.preferences.edit().putBoolean("answer_calls_enabled", true).commit()
                        controller.refreshCapabilities()
                        controller.requestSync(true)
                    }
                    "incoming" -> controller.setIncomingEnabled(true)
                    "number" -> controller.setNumberEnabled(true)
                    "dial" -> try { synchronized(controller) {
                        // Ohne Telefoniefunktion oder TelecomManager gibt es keinen Systemwähler.
                        if (!controller.appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                            || controller.appContext.getSystemService(android.telecom.TelecomManager::class.java) == null
                        ) {
                            // Throwing here skips the flag write, and the catch below shows the
                            // message as a toast.
                            throw DeletionException("Kein Systemwähler verfügbar.")
                        }
                        // The lock order is the controller first, then settingsLock.
                        synchronized(controller.settingsLock) {
                            controller.settings.preferences.edit().putBoolean("dial_request_enabled", true).commit()
                        }
                        controller.refreshCapabilities()
                        controller.requestSync(true)
                    } } catch (error: DeletionException) {
                        context.showToast(ErrorFormatter.userMessage(context, error))
                    }
                    else -> Unit
                }
                // Clears the pending marker in every path, including denial, so a later result
                // cannot match a stale feature.
                state.value = ""
            }
            1 -> {
                // Every requested permission must be granted, and hasContactsPermission must also
                // report true.
                val granted = (arg as Map<*, *>).values.all { state -> state as Boolean } &&
                    context.hasContactsPermission()

                // The pending marker acts as a request token and must be a String here.
                val token = state.value as String
                synchronized(controller) {
                    // Nur die noch offene Anfrage derselben Kopplung und Epoche wird übernommen.
                    val fingerprint = controller.startedContactFingerprint
                    // The fingerprint is cleared before the checks, so each request is consumed
                    // once even when the checks fail.
                    controller.startedContactFingerprint = null
                    val peer = controller.storedPeer()
                    if (peer != null && granted && peer.enabled && peer.pairState == "paired" &&
                        peer.contactsEnabled && controller.countHostOnMobile.isSatisfied() &&
                        fingerprint != null && fingerprint.first == token &&
                        fingerprint.second == (peer.deviceId to peer.pairingId) &&
                        fingerprint.third == controller.encryptionEpoch
                    ) {
                        // The fingerprint holds the token, the (deviceId, pairingId) pair and the
                        // encryption epoch, and all three must match the current peer. If the peer
                        // was re-paired meanwhile, pairingId differs and nothing is applied.
                        controller.applyContactSync(peer.deviceId, peer.pairingId, true)
                    }
                }
                state.value = ""

                // Only a denial shows a toast; a result whose fingerprint does not match is
                // dropped silently.
                if (!granted) {
                    val message = context.getString(R.string.contact_permission_denied)
                    context.showToast(message)
                }
            }
            2 -> {
                val granted = arg as Boolean
                val token = state.value as String
                synchronized(controller) {
                    // Nur die noch offene Anfrage derselben Kopplung und Epoche wird übernommen.
                    val fingerprint = controller.openFingerprintEncryption
                    controller.openFingerprintEncryption = null
                    val peer = controller.storedPeer()
                    // Unlike kind 1, this checks the call permissions with a fresh
                    // CallPermissionChecker instead of countHostOnMobile.
                    if (peer != null && granted && peer.enabled && peer.pairState == "paired" &&
                        CallPermissionChecker(controller.appContext).isSatisfied() &&
                        fingerprint != null && fingerprint.first == token &&
                        fingerprint.second == (peer.deviceId to peer.pairingId) &&
                        fingerprint.third == controller.encryptionEpoch
                    ) {
                        controller.applyCallSync(peer.deviceId, peer.pairingId, true)
                    }
                }
                state.value = ""
                if (!granted) {
                    val message = context.getString(R.string.call_permission_denied)
                    context.showToast(message)
                }
            }
            3 -> {
                // Any exception from applyPin becomes a toast instead of propagating. A null pin
                // then sets state to 3, whether or not applyPin failed.
                val pin = arg as String?
                val result = runCatching { controller.applyPin(pin, true) }
                result.exceptionOrNull()?.let { error -> context.showToast(ErrorFormatter.userMessage(context, error)) }
                if (pin == null) state.value = 3
            }
            4 -> {
                val enabled = arg as Boolean
                val result = runCatching {
                    // Changes the auto-Wi-Fi option and passes the negation of the current
                    // personalDeletionsEnabled. This matches the other branch, where the second
                    // argument is !enabled.
                    controller.setPersonalOptions(enabled, !(state.value as TelefonUiState).personalDeletionsEnabled, true)
                }
                result.exceptionOrNull()?.let { error -> context.showToast(ErrorFormatter.userMessage(context, error)) }
            }
            else -> {
                // Covers every kind other than 0 to 4. It keeps personalAutoWifi from the UI state
                // and passes the inverse of the requested deletions setting, so enabled=true sends
                // false.
                val enabled = arg as Boolean
                val result = runCatching {
                    controller.setPersonalOptions((state.value as TelefonUiState).personalAutoWifi, !enabled, true)
                }
                result.exceptionOrNull()?.let { error -> context.showToast(ErrorFormatter.userMessage(context, error)) }
            }
        }
    }

}
