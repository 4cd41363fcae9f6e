package app.sync2

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import androidx.lifecycle.Lifecycle
import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.net.ServerSocket
import java.net.Socket
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Eine WLAN-Einladung des Telefons: ein TCP-Port, per NSD angekündigt, auf dem [AcceptLoop] bis
 * zum Ablauf (120 s) das Angebot eines Desktops liest; das Angebot steht in [offers], bis der
 * Nutzer es annimmt oder ablehnt ([respond]). Ein angenommenes Angebot wird beantwortet und über
 * [onConnected] weitergereicht.
 */
internal class PairingSession(
    lifecycle: Lifecycle,
    private val context: Context,
    private val clockSource: () -> Long = System::nanoTime,
) : AutoCloseable {
    val server = ServerSocket(0)
    val timer = Timer("magnolie-phone-invitation", true)
    val closed = AtomicBoolean(false)
    val nonce = UUID.randomUUID().toString()
    val deadline = clock() + 120_000_000_000L

    /** Die eigene Gerätekennung, an die ein Angebot gerichtet sein muss ("target"). */
    var host = ""

    @Volatile var current: Socket? = null
    val state = MutableStateFlow<DiscoveredDesktop?>(null)
    val offers: StateFlow<DiscoveredDesktop?> get() = state
    val approved = AtomicReference<Boolean?>(null)

    /** Das angenommene Angebot, sobald [onConnected] es weitergereicht hat. */
    val connected = CompletableDeferred<DiscoveredDesktop?>()
    private var registration: ServiceRegistrationListener? = null

    fun clock(): Long = clockSource()

    /**
     * Kündigt die Einladung an und nimmt Angebote an, bis die Sitzung endet; ein angenommenes
     * Angebot liefert nach dem Schlüsselaustausch ([pairWith]) den gekoppelten Rechner.
     */
    suspend fun connect(): TelefonPeer? {
        val name = Build.MODEL ?: ""
        // An invitation (InvitationSession) brings the identity PhoneIdentityLoader loaded.
        if (host.isEmpty()) host = withContext(Dispatchers.IO) {
            val (identity, secret) = PeerCipher.getInstance(context).createIdentity(name)
            secret.fill(0)
            identity.deviceId
        }
        val manager = context.getSystemService(NsdManager::class.java)
        if (manager != null) {
            val listener = ServiceRegistrationListener(this, manager)
            registration = listener
            val info = NsdServiceInfo().apply {
                serviceName = name
                serviceType = "_magnolie-phone._tcp"
                port = server.localPort
                setAttribute("device_id", this@PairingSession.host)
                setAttribute("name", name)
            }
            runCatching { manager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener) }.onFailure { close() }
        }
        // Its own daemon thread, as the discovery's (LambdaBodyHolder): the loop blocks for up to 120 s, and a caller's
        // coroutine may run even Dispatchers.IO work on its own thread (the start's test dispatcher does).
        thread(isDaemon = true, name = "magnolie-phone-invitation") { AcceptLoop(this@PairingSession, 3)() }
        val desktop = connected.await() ?: return null
        return withContext(Dispatchers.IO) { runCatching { pairWith(SyncService.get(context), desktop) }.getOrNull() }
    }

    /** Die erste Entscheidung gilt. */
    fun respond(accept: Boolean) {
        approved.compareAndSet(null, accept)
    }

    fun acceptOffer(offer: DiscoveredDesktop) = respond(true)

    fun rejectOffer() = respond(false)

    fun onConnected(desktop: DiscoveredDesktop) {
        connected.complete(desktop)
    }

    override fun close() {
        if (!closed.compareAndSet(false, true)) return
        timer.cancel()
        runCatching { server.close() }
        runCatching { current?.close() }
        registration?.let { listener -> runCatching { listener.nsdManager.unregisterService(listener) } }
        state.value = null
        connected.complete(null)
    }
}

/** Closes [target] when it runs: the session at its end, a socket whose offer is not read in time. */
internal class TimeoutTask(private val target: AutoCloseable) : TimerTask() {
    override fun run() {
        runCatching { target.close() }
    }
}

internal typealias PairingJson = CanonicalJson

internal typealias PairingProtocolException = DeletionException
