/*
 * Kinds 1-3 of CallSettingsAction, moved out of it so that its other kinds compile: they need what no
 * file declares: SyncService.startedContactFingerprint/openFingerprintEncryption/storedPeer/
 * encryptionEpoch/countHostOnMobile/applyContactSync/applyCallSync/applyPin, app.sync2.CallPermissionChecker
 * and TelefonPeer.pairState/contactsEnabled/deviceId/pairingId (phone sync engine, issue 14). This file
 * stays out of the build.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.sync2.CallPermissionChecker
import app.sync2.SyncService
import errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.hasContactsPermission
import io.gitlab.sylanor.magnolienotes.showToast

// The branches of CallSettingsAction.invoke for kinds 1-3:
internal fun callSettingsOtherKinds(kind: Int, controller: SyncService, state: MutableState<Any?>, context: Context, arg: Any?) {
        when (kind) {
            1 -> {
                // The contacts permission is also checked again through the context.
                val granted = (arg as Map<*, *>).values.all { state -> state as Boolean } &&
                    context.hasContactsPermission()

                // The state holds the request token compared with fingerprint.first.
                val token = state.value as String
                synchronized(controller) {
                    // Nur die noch offene Anfrage derselben Kopplung und Epoche wird übernommen.
                    val fingerprint = controller.startedContactFingerprint
                    // Cleared before any check, so a later or repeated result can never apply the
                    // same request twice.
                    controller.startedContactFingerprint = null
                    val peer = controller.storedPeer()
                    // The peer must still be enabled, paired and allow contacts, and the token,
                    // device, pairing and epoch must all match the request.
                    if (peer != null && granted && peer.enabled && peer.pairState == "paired" &&
                        peer.contactsEnabled && controller.countHostOnMobile.isSatisfied() &&
                        fingerprint != null && fingerprint.first == token &&
                        fingerprint.second == (peer.deviceId to peer.pairingId) &&
                        fingerprint.third == controller.encryptionEpoch
                    ) {
                        controller.applyContactSync(peer.deviceId, peer.pairingId, true)
                    }
                }
                state.value = ""

                // The toast is shown after the controller lock is released.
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
                    val message = context.getString(R.string.contact_permission_denied)
                    context.showToast(message)
                }
            }
            3 -> {
                val pin = arg as String?
                val result = runCatching { controller.applyPin(pin, true) }
                // Failures from applyPin are shown as a toast and are not rethrown.
                result.exceptionOrNull()?.let { error -> context.showToast(ErrorFormatter.userMessage(context, error)) }
                if (pin == null) state.value = 3
            }
        }
}
