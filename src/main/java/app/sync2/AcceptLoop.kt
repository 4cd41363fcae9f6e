/*
 * Runs one pairing step chosen by kind. Kinds 0 and 2 answer the session with false, kind 1 with
 * true, and any other kind accepts pairing offers on the session's server socket. That loop takes
 * at most 8 connections while the session is open and its deadline is ahead. From a LAN peer it
 * reads one frame and publishes the parsed desktop in session.state, then waits for
 * session.approved; on approval it sends an accepted frame and calls onConnected. The finally
 * block always closes the session.
 */
package app.sync2

import java.io.DataOutputStream
import java.net.SocketException
import java.net.SocketTimeoutException

import kotlin.math.min

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class AcceptLoop(
    private val session: PairingSession,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> session.respond(false)
            1 -> session.respond(true)
            2 -> session.respond(false)
            else -> acceptOffers()
        }
    }

    private fun acceptOffers() {
        try {
            // Session-wide timer task set 120000 ms ahead; it is not cancelled here.
            session.timer.schedule(TimeoutTask(session), 120000L)
            session.server.soTimeout = 500
            var accepted = 0
            while (
                !session.closed.get() &&
                session.clock() < session.deadline &&
                accepted < 8
            ) {
                // The 500 ms accept timeout only re-checks the loop conditions, while a
                // SocketException, such as from a closed server socket, ends the loop.
                val socket = try { session.server.accept() } catch (_: SocketTimeoutException) { continue } catch (_: SocketException) { return }
                // Every accepted connection counts toward the limit of 8, including non-LAN and
                // failed ones.
                accepted++
                session.current = socket
                try {
                    socket.use {
                        if (isLanAddress(socket.inetAddress)) {
                            socket.soTimeout = 2000
                            // soTimeout limits each blocking read, so this task bounds the whole
                            // frame read; finally cancels it once the read ends.
                            val offerTimeout = TimeoutTask(socket)
                            session.timer.schedule(offerTimeout, 2000)
                            val frame = try { PhoneSyncHelper.readFrame(socket.getInputStream(), 2048) }
                                finally { offerTimeout.cancel() }
                            val discovered = DiscoveredDesktop.withLocalAddress(
                                parseWifiOffer(
                                    frame,
                                    socket.inetAddress,
                                    session.host,
                                    session.nonce
                                ),
                                socket.localAddress
                            )
                            val confirmationDeadline = min(
                                session.deadline,
                                session.clock() + 60000000000L
                            )
                            session.state.value = discovered
                            // A short read timeout lets the wait below poll closed, deadline and
                            // approved about every 200 ms.
                            socket.soTimeout = 200
                            while (true) {
                                if (session.closed.get() || session.clock() >= confirmationDeadline) break
                                // A set decision is rechecked against closure and deadline before
                                // replying; false ends the wait with no reply.
                                if (session.approved.get() != null) {
                                    if (!session.closed.get() &&
                                        session.clock() < confirmationDeadline &&
                                        session.approved.get() == true
                                    ) {
                                        val bytes = PairingJson.encode(
                                            buildJsonObject {
                                                put("p", JsonPrimitive("magnolie-phone-invite/1"))
                                                put("type", JsonPrimitive("accepted"))
                                                put("nonce", JsonPrimitive(session.nonce))
                                            }
                                        )
                                        // Frames are length-prefixed and limited to 2048 bytes.
                                        if (bytes.isEmpty() || bytes.size > 2048) {
                                            throw PairingProtocolException("Ungültige Rahmenlänge.", 0)
                                        }
                                        val stream = DataOutputStream(socket.getOutputStream())
                                        // DataOutputStream.writeInt writes a 4-byte big-endian
                                        // length before the JSON bytes.
                                        stream.writeInt(bytes.size)
                                        stream.write(bytes)
                                        stream.flush()
                                        session.onConnected(discovered)
                                    }
                                    break
                                }
                                try {
                                    // Any return, a byte or end of stream, means the peer sent
                                    // data or hung up, so waiting stops unanswered.
                                    socket.getInputStream().read()
                                    break
                                } catch (_: SocketTimeoutException) {
                                }
                            }
                        }
                    }
                    // Once a desktop is published, no more connections are taken, approved or not.
                    if (session.state.value != null) break
                } catch (_: Exception) {
                    if (session.state.value != null) break
                    // Failures before publishing pause 250 ms, then accept again.
                    Thread.sleep(250)
                } finally {
                    session.current = null
                }
            }
        } catch (_: IllegalStateException) {
        } finally {
            session.close()
        }
    }
}
