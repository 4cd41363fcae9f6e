/*
 * Turns a Boolean toggle result into a sync setting, in one of four modes: 0 for incoming calls, 1
 * for caller number, 2 for answering calls, and any other value for the phone number. Switching
 * off applies the setting on SyncService at once, and so does switching on when the permission is
 * already granted. Otherwise a permission request is launched and the setting is left unchanged
 * here. A request starts only while pendingSource and pendingType are both empty, so a tap during
 * another pending request does nothing.
 */
package app.sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import app.permission.PermissionRequester
import app.sync2.SyncService
import java.util.UUID

class InvitationSession private constructor(
    private val service: SyncService,
    private val context: Context,
    private val pendingSource: MutableState<String>,
    private val pendingType: MutableState<String>,
    private val launcher: PermissionRequester,
    private val mode: Int,
) : (Any?) -> Unit {

    /**
     * This constructor fixes mode 3, which falls through to the phone-number branch.
     */
    constructor(service: SyncService, context: Context, pendingSource: MutableState<String>, pendingType: MutableState<String>, launcher: PermissionRequester) : this(service, context, pendingSource, pendingType, launcher, 3)

    constructor(context: Context, launcher: PermissionRequester, service: SyncService, pendingSource: MutableState<String>, pendingType: MutableState<String>, mode: Int) : this(service, context, pendingSource, pendingType, launcher, mode)

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val v = result as Boolean
                // Turning off never needs READ_PHONE_STATE; turning on without it tags the request
                // as incoming.
                if (!v || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    service.setIncomingCallsEnabled(v)
                } else {
                    if (pendingSource.value.isEmpty() && pendingType.value.isEmpty()) {
                        pendingType.value = "incoming"
                        launcher.launch(arrayOf(Manifest.permission.READ_PHONE_STATE))
                    }
                }
            }
            1 -> {
                val v = result as Boolean

                if (!v || context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    service.setCallerNumberEnabled(v)
                } else {
                    if (pendingSource.value.isEmpty() && pendingType.value.isEmpty()) {
                        pendingType.value = "number"
                        launcher.launch(arrayOf(Manifest.permission.READ_CALL_LOG))
                    }
                }
            }
            2 -> {
                val allow = result as Boolean
                // Answering calls has no setter on the service, so the flag is written with
                // commit. Because commit writes synchronously, the flag is stored before
                // applySettings and refresh(true) run.
                if (!allow || context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    service.settings.prefs.edit().putBoolean("answer_calls_enabled", allow).commit()
                    service.applySettings()
                    service.refresh(true)
                    return
                }
                if (pendingSource.value.isEmpty() && pendingType.value.isEmpty()) {
                    pendingType.value = "answer"
                    launcher.launch(arrayOf(Manifest.permission.ANSWER_PHONE_CALLS))
                }
            }
            else -> {
                val v = result as Boolean
                val permission = launcher

                // Switching off needs neither the permission nor the pending check.
                if (!v) {
                    service.setPhoneNumberEnabled(false)
                    return
                }

                // This check comes before the permission check. While any request is pending, even
                // an already granted permission does not enable the setting.
                if (!pendingSource.value.isEmpty() || !pendingType.value.isEmpty()) return
                fun requestPhoneNumbers() {
                    // The nonce ties the pending request to the currently paired peer.
                    var nonce: String? = null
                    // The current peer is read and pendingPhoneNumber is stored under the service
                    // lock. The triple therefore pairs the nonce with that peer's public key and
                    // the phoneSession of the same moment.
                    synchronized(service) {
                        // Only an enabled peer with status paired qualifies. Without one, no nonce
                        // is made and no request is launched, so the tap has no visible effect.
                        val peer = service.currentPeer()?.takeIf { it.enabled && it.status == "paired" }
                        if (peer != null) {
                            nonce = UUID.randomUUID().toString()
                            service.pendingPhoneNumber = Triple(nonce, peer.publicKey, service.phoneSession)
                        }
                    }
                    nonce?.let {
                        // Here pendingType holds the nonce rather than a fixed word, and it also
                        // blocks further requests while it is set.
                        pendingType.value = it
                        permission.launch(Manifest.permission.READ_PHONE_NUMBERS)
                    }
                }

                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                    service.setPhoneNumberEnabled(true)
                } else {
                    requestPhoneNumbers()
                }
            }
        }
    }
}
