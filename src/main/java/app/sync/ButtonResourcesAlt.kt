/*
 * Handles a per-peer contacts toggle given the peer's id and public key: mode 0 is contact lookup
 * and any other mode is contact sync. Switching on without the needed contacts permission first
 * records a pending request on SyncService, tagged with a fresh nonce that is also put into
 * pendingSource. It then asks for the permission. Every other case calls the service setter
 * directly and shows any failure as a toast. While pendingSource is non-empty, no further
 * permission request is made from here.
 */
package app.sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import app.error.ErrorFormatter
import app.permission.PermissionRequester
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.hasContactsPermission
import io.gitlab.sylanor.magnolienotes.showToast
import java.util.UUID

class ButtonResourcesAlt(
    private val service: SyncService,
    private val context: Context,
    private val pendingSource: MutableState<String>,
    private val launcher: PermissionRequester,
    private val mode: Int,
) : (String, String, Boolean) -> Unit {

    override fun invoke(id: String, pubKey: String, v: Boolean) {
        when (mode) {
            0 -> {
                // Lookup needs only READ_CONTACTS and checks it directly. The sync branch instead
                // relies on hasContactsPermission and asks for both read and write.
                if (v && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    if (pendingSource.value.isEmpty()) {
                        // The nonce ties the pending request to this paired peer.
                        var nonce: String? = null
                        synchronized(service) {
                            // The peer must be enabled, paired and match both id and pubKey. A
                            // toggle for a device whose id or key differs gets no nonce and so
                            // launches nothing.
                            val seit = service.currentPeer()?.takeIf {
                                it.enabled && it.status == "paired" && it.deviceId == id && it.publicKey == pubKey
                            }
                            if (seit != null) {
                                nonce = UUID.randomUUID().toString()
                                // The triple binds the nonce to the device id and key pair and to
                                // the contactSession current at the tap. All three are set under
                                // the service lock.
                                service.pendingContactLookup = Triple(nonce, seit.deviceId to seit.publicKey, service.contactSession)
                            }
                        }
                        nonce?.let {
                            pendingSource.value = it
                            launcher.launch(Manifest.permission.READ_CONTACTS)
                        }
                    }
                } else {
                    // This is reached when switching off or when the permission is present. Any
                    // Throwable from the setter, including an Error, is turned into a toast
                    // through ErrorFormatter instead of propagating.
                    try {
                        service.setContactLookup(id, pubKey, v)
                    } catch (ex: Throwable) {
                        showToast(context, ErrorFormatter.describe(context, ex))
                    }
                }
            }
            else -> {
                if (v && !hasContactsPermission(context)) {
                    if (pendingSource.value.isEmpty()) {
                        // The nonce ties the pending request to this paired peer.
                        var nonce: String? = null
                        synchronized(service) {
                            val seit = service.currentPeer()?.takeIf {
                                // Sync also requires contactSync to be already set on the peer, so
                                // a pending sync request is recorded only for peers that have it.
                                it.enabled && it.status == "paired" && it.contactSync && it.deviceId == id && it.publicKey == pubKey
                            }
                            if (seit != null) {
                                nonce = UUID.randomUUID().toString()
                                service.pendingContactSync = Triple(nonce, seit.deviceId to seit.publicKey, service.contactSession)
                            }
                        }
                        nonce?.let {
                            pendingSource.value = it
                            launcher.launch(
                                arrayOf(
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS,
                                )
                            )
                        }
                    }
                } else {
                    try {
                        service.setContactSync(id, pubKey, v)
                    } catch (ex: Throwable) {
                        showToast(context, ErrorFormatter.describe(context, ex))
                    }
                }
            }
        }
    }
}
