/*
 * Runs one ping to a peer. If the send inside host.runWithPeer succeeds, it follows with a JSON
 * ping carrying a random id and the send time. That send is wrapped by a 5000 ms ExpiringPipe, and
 * a failure closes the channel. Every path ends by clearing host.busy.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

class PingTask(private val host: SyncService, private val peer: TelefonPeer, private val timeout: Long, private val channel: PingChannel, private val sender: PendingMessage) : () -> Unit {
    override fun invoke() {
        try {
            val success = host.runWithPeer(peer, timeout) { _, sessionKey -> sender.send(host.createPing(channel, sessionKey)) }
            // Returning here still reaches the finally block that clears the busy flag.
            if (!success) return
            val pingWatchdog = ExpiringPipe(channel, 5000L)
            try {
                sender.send(buildJsonObject {
                    put("type", "ping")
                    put("ping_id", UUID.randomUUID().toString())
                    put("sent_ms", System.currentTimeMillis())
                })
            } catch (exception: Exception) {
                runCatching { channel.close() }
            } finally {
                pingWatchdog.cancelExpiry()
            }
        } catch (exception: Exception) {
            // A failed ping is dropped; the busy flag is released below.
        } finally {
            host.busy.set(false)
        }
    }
}
