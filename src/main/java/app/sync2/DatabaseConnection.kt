package app.sync2

import java.util.UUID
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Die Bluetooth-Einladung an einer Verbindung eines Desktops (ActionLambda kind 9): sein Angebot
 * (bluetooth_offer an [target] mit [nonce]) steht in [offer], bis der Nutzer es annimmt oder
 * ablehnt ([resolve]); ein angenommenes wird beantwortet und mit der Verbindung übergeben. Wie der
 * Desktop die Nonce erfährt, sagt keine Datei.
 */
class DatabaseConnection(private val target: String) : AutoCloseable {
    val nonce = UUID.randomUUID().toString()
    private val state = MutableStateFlow<DiscoveredDesktop?>(null)
    val offer: StateFlow<DiscoveredDesktop?> get() = state
    private val decision = CompletableFuture<Boolean>()

    /** Die erste Entscheidung gilt. */
    fun resolve(accept: Boolean) {
        decision.complete(accept)
    }

    fun accept(offer: DiscoveredDesktop) = resolve(true)

    fun reject() = resolve(false)

    /** Liest das Angebot von [pipe], wartet auf die Entscheidung und reicht ein angenommenes an [callback]. */
    fun serve(pipe: ClosablePipe, callback: (DiscoveredDesktop, ClosablePipe) -> Unit) = pipe.use {
        val desktop = parseBluetoothOffer(PhoneSyncHelper.readFrame(pipe.openInputStream(), 2048), target, nonce)
        state.value = desktop
        val accepted = decision.get()
        state.value = null
        if (accepted) {
            PhoneSyncHelper.writeFrame(pipe.openOutputStream(), inviteEnvelope("accepted", nonce))
            callback(desktop, pipe)
        }
    }

    override fun close() {
        resolve(false)
        state.value = null
    }
}

/** What an accepted Bluetooth offer goes to: kind 1, the only one built, pairs over its connection. */
class ConnectionCallback(val kind: Int, private val service: SyncService) : (DiscoveredDesktop, ClosablePipe) -> Unit {
    override fun invoke(desktop: DiscoveredDesktop, pipe: ClosablePipe) {
        pairWith(service, desktop, pipe)
    }
}
