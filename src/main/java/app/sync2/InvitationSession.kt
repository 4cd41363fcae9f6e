package app.sync2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Where an invitation runs: its [scope], the screen's [lifecycle], and the [state] that takes the paired desktop. */
internal class KElement(val scope: CoroutineScope, val lifecycle: Lifecycle, val state: MutableState<*>)

/**
 * The Wi-Fi invitation of the phone's identity ([deviceId], [publicKey]; PhoneIdentityLoader) as
 * InvitationRunner runs it: [startListening] opens its [PairingSession] under that identity, whose
 * paired desktop (or null) goes to the element's state; [events] turns true once it has ended.
 */
internal class InvitationSession(val deviceId: String, val publicKey: String, private val element: KElement) : AutoCloseable {
    val scope: CoroutineScope get() = element.scope
    val events = MutableStateFlow(false)
    @Volatile var pairing: PairingSession? = null

    @Suppress("UNCHECKED_CAST")
    fun startListening(context: Context): AutoCloseable {
        val session = PairingSession(element.lifecycle, context).also { it.host = deviceId }
        pairing = session
        element.scope.launch {
            val peer = session.connect()
            if (pairing === session) (element.state as MutableState<Any?>).value = peer
            events.value = true
        }
        return session
    }

    override fun close() {
        pairing?.close()
    }
}

/** A pairing left waiting by an earlier invitation (its code still shown) is closed (CloseRunnable kind 0). */
internal fun recoverPending(session: InvitationSession) {
    SyncService.instance?.let { CloseRunnable(it, 0).run() }
}

/** The sync's own connections resume in [scope] once the invitation listens: its start, if it is switched on. */
internal fun recoverSyncTransports(scope: CoroutineScope) {
    scope.launch(Dispatchers.IO) { SyncService.instance?.startPeriodicSync() }
}
