/*
 * Runs the two long-lived loops of a LAN server, and both end once the context's running flag is
 * cleared. Kind 0 accepts TCP clients and gives each a 5 s read timeout. It also registers each
 * client in the shared connection set, schedules a SocketCloser after server.zeitlimitMs and hands
 * the socket to a TaskRunnable, which later cancels that timer and removes the socket. Every other
 * kind opens a UDP socket on the TCP port number, claims the context's activeSocket slot and
 * answers discovery datagrams with a JSON reply. A responder that cannot claim the slot closes its
 * own socket and exits.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Hintergrundaufgaben des LAN-Servers: [art] 0 nimmt TCP-Verbindungen an,
 * jede andere beantwortet UDP-Entdeckungsanfragen.
 */
class ListenerTask(
    val server: ServerHolder,
    val kontext: ServerContext,
    val art: Int,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (art) {
            0 -> {
                // These casts only succeed for a context built with the ServerSocket constructor;
                // the other constructor leaves these fields null.
                val aktiv = kontext.running as AtomicBoolean
                while (aktiv.get()) {
                    val klient = try {
                        (kontext.socket as ServerSocket).accept()
                    } catch (e: Exception) {
                        // Beim Stoppen wird der Socket geschlossen; solange der Server läuft, weiter annehmen.
                        if (aktiv.get()) continue
                        break
                    }
                    // accept can return just after stop was requested, so the fresh client is
                    // closed here instead of being registered.
                    if (!aktiv.get()) {
                        runCatching { klient.close() }
                        break
                    }
                    val verbindungen = kontext.verbindungen as MutableSet<Socket>
                    verbindungen.add(klient)
                    // TaskRunnable receives this holder and cancels the timer in its finally block
                    // once the connection is handled.
                    val zeitgeber = Ref.ObjectRef<ScheduledFuture<*>?>()
                    try {
                        // The 5000 ms read timeout is set before handing the socket over, so a
                        // silent client cannot block a worker thread forever on a read.
                        klient.soTimeout = 5000
                        zeitgeber.element = (kontext.scheduler as ScheduledThreadPoolExecutor).schedule(
                            SocketCloser(server, klient, 0),
                            server.zeitlimitMs,
                            TimeUnit.MILLISECONDS,
                        )
                        (kontext.executor as ThreadPoolExecutor).execute(
                            TaskRunnable(0, server, klient, zeitgeber, kontext),
                        )
                    } catch (e: RejectedExecutionException) {
                        // When the executor is saturated or shut down, the timer is cancelled and
                        // the client is untracked and closed, so the set only holds sockets that
                        // are being served.
                        zeitgeber.element?.cancel(false)
                        verbindungen.remove(klient)
                        runCatching { klient.close() }
                    } catch (e: Exception) {
                        // Any other failure, such as setting the timeout on a socket that is
                        // already closed, gets the same cleanup.
                        zeitgeber.element?.cancel(false)
                        verbindungen.remove(klient)
                        runCatching { klient.close() }
                    }
                }
            }
            else -> {
                val aktiv = kontext.running as AtomicBoolean
                val serverSocket = kontext.socket as ServerSocket
                // If stop was requested before this task started, no UDP socket is opened at all.
                if (!aktiv.get()) return
                val udp = try {
                    // Creating the socket unbound lets reuseAddress take effect, since it must be
                    // set before bind.
                    DatagramSocket(null).apply {
                        try {
                            reuseAddress = true
                            // Binds on all local addresses to the same port number the TCP server
                            // listens on, so a client that finds the server by UDP already knows
                            // the TCP port.
                            bind(InetSocketAddress(serverSocket.localPort))
                            // The 500 ms timeout makes receive return regularly, so the loop
                            // rechecks the running flag about twice a second.
                            soTimeout = 500
                        } catch (e: Exception) {
                            // Closing before rethrowing keeps a half-set-up socket from leaking;
                            // the outer catch then ends the task.
                            runCatching { close() }
                            throw e
                        }
                    }
                } catch (e: Exception) {
                    return
                }
                val belegt = kontext.activeSocket as AtomicReference<DatagramSocket?>
                while (true) {
                    // Only the task that swaps null for its own socket answers requests; for
                    // example, if task A holds the slot, task B fails here, finds A's socket in
                    // place of null and drops to the release step.
                    if (belegt.compareAndSet(null, udp)) {
                        if (aktiv.get()) {
                            val puffer = ByteArray(512)
                            while (aktiv.get()) {
                                // A fresh packet is made each time because receive shrinks a
                                // packet's length to the size of the last datagram, which would
                                // truncate later requests; the 512-byte buffer itself is reused.
                                val paket = DatagramPacket(puffer, 512)
                                try {
                                    udp.receive(paket)
                                } catch (e: SocketTimeoutException) {
                                    continue
                                } catch (e: Exception) {
                                    // Errors other than the timeout, such as the socket being
                                    // closed, end the receive loop.
                                    break
                                }
                                // Surrounding whitespace such as a trailing newline is trimmed, so
                                // the request still matches the discovery bytes.
                                val anfrage = String(paket.data, 0, paket.length, Charsets.UTF_8).trim()
                                if (anfrage == String(ServerHolder.ENTDECKUNG, Charsets.UTF_8)) {
                                    val verwaltung = server.verwaltung
                                    val identitaet = verwaltung.identitaet()
                                    // Nur antworten, wenn eine Identität besteht und der Dienst eingeschaltet ist.
                                    if (identitaet == null ||
                                        !(verwaltung.speicher.baum.value as Baumzustand).dienstAn
                                    ) {
                                        continue
                                    }
                                    val bauer = androidx.lifecycle.V_2(1)
                                    bauer.c(d2.n_2.c("baum-1"), "magnolie")
                                    bauer.c(d2.n_2.c(identitaet.name), "name")
                                    bauer.c(d2.n_2.c(identitaet.kennung), "kennung")
                                    bauer.c(d2.n_2.c(Fingerprints.of(identitaet.schluessel)), "fingerabdruck")
                                    bauer.c(d2.n_2.b(serverSocket.localPort), "port")
                                    val antwort: d2.y_2 = bauer.b()
                                    // The reply goes back to the sender's own address and port,
                                    // and a failed send is ignored so one unreachable peer does
                                    // not stop the loop.
                                    val bytes = app.sync2.JsonEncoder.encode(antwort)
                                    runCatching {
                                        udp.send(DatagramPacket(bytes, bytes.size, paket.address, paket.port))
                                    }
                                }
                            }
                        }
                    } else if (belegt.get() == null) {
                        // Der bisherige Socket wurde inzwischen freigegeben: erneut versuchen.
                        continue
                    }
                    // Clears the slot only while it still holds this socket; if another task owns
                    // it, compareAndSet fails and the identity check ends the loop at once.
                    while (!belegt.compareAndSet(udp, null) && belegt.get() === udp) {
                    }
                    // The socket is closed in both cases, after serving and after losing the race
                    // for the slot, and the task then ends.
                    runCatching { udp.close() }
                    break
                }
            }
        }
    }
}
