/*
 * Builds an InvitationSession from a freshly created peer identity named after the device model,
 * pairing its device id and public key with a KElement over the given scope, lifecycle and state.
 */
package app.sync2

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher
import kotlinx.coroutines.CoroutineScope

internal class PhoneIdentityLoader(
    private val context: Context,
    private val scope: CoroutineScope,
    private val lifecycle: Lifecycle,
    private val state: MutableState<*>,
) {
    suspend fun load(): InvitationSession {
        val cipher = PeerCipher.getInstance(context)
        // check throws IllegalStateException when the cipher is not ready, so no identity is
        // created.
        check(cipher.isReady())
        val (private, secret) = cipher.createIdentity(Build.MODEL ?: "")
        // The secret half is not needed here; wipe it right away.
        secret.fill(0)
        return InvitationSession(
            private.deviceId,
            private.publicKey,
            KElement(scope, lifecycle, state)
        )
    }
}
