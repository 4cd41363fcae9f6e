/*
 * Answers a peer's status request once the session and the peer's grants allow it. Kind 0 reports
 * the device's time zone, and any other kind reports a diagnostics snapshot. Each path checks the
 * session and the grants, then checks expiry, builds the payload, checks again, and sends a report
 * envelope followed by an acceptance ack. Before each later check, the code writes a label to
 * outcome. After a SecurityException, that label tells which stage had been reached.
 */
package app.sync2

import androidx.lifecycle.V_2
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.time.ZoneId
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class BluetoothConnectTask(
    private val service: SyncService,
    private val connection: PendingMessage,
    private val outcome: Ref.ObjectRef<String>,
    private val message: JsonObject,
    private val requestId: String,
    private val kind: Int,
) : (TelefonPeer) -> Unit {
    override fun invoke(
        current: TelefonPeer,
    ): Unit = when (kind) {
        0 -> {
            val peer = current
            val session = service.sessions[connection]
            // The session must have an offer, an answer and ICE all ready. Each nullable peer flag
            // must be exactly true, so a null fails the check, and scope 12 must be granted. If
            // this throws, outcome keeps whatever the caller put there.
            if (session == null || !session.offerSet || !session.answerSet || !session.iceReady || peer.pairingState != "paired" || peer.online != true || peer.trusted != true || peer.verified != true || peer.grantsAccepted != true || peer.statusSharing != true || !peer.grantedScopes.contains(12)) throw SecurityException("time_zone_not_granted")
            outcome.element = "expired"
            // The request counts as expired when the current time equals expires_ms or is later.
            if (System.currentTimeMillis() >= PersonalSync.long(message, "expires_ms")) throw SecurityException("time_zone_expired")
            val body = message["body"] as JsonObject
            val capturedRequestId = PersonalSync.string(body, "request_id")
            val zone = ZoneId.systemDefault().id
            val captured = System.currentTimeMillis()
            // A request id that is not a version-4 UUID, or a clock outside this range, throws
            // IllegalArgumentException rather than SecurityException.
            require(PersonalSync.isUuid4(capturedRequestId) && captured in 0..253_402_300_799_999L)
            // Aliases of UTC are reported under one canonical id.
            val normalizedZone = when (zone) {
                "Z", "GMT", "Etc/GMT", "Etc/UTC" -> "UTC"
                else -> zone
            }
            // A zone is kept only if it has at most 128 characters, contains no "..", and is
            // either UTC or a slash-separated id such as "Europe/Berlin". An id such as "EST"
            // fails the pattern, and an id that ZoneId.of rejects also ends up null.
            val safeZone = if (normalizedZone.length <= 128 && !normalizedZone.contains("..") && (normalizedZone == "UTC" || Regex("[A-Za-z0-9._+-]+(?:/[A-Za-z0-9._+-]+)+").matches(normalizedZone))) {
                runCatching { ZoneId.of(normalizedZone); normalizedZone }.getOrNull()
            } else null
            val builder = V_2(1)
            builder.c(JsonPrimitive(12), "version")
            builder.c(JsonPrimitive(capturedRequestId), "request_id")
            // An unusable zone is still reported, with state "unavailable" and an empty time_zone.
            builder.c(JsonPrimitive(if (safeZone == null) "unavailable" else "available"), "state")
            builder.c(JsonPrimitive(safeZone ?: ""), "time_zone")
            builder.c(JsonPrimitive(captured), "captured_ms")
            val payload = builder.b()
            outcome.element = "not_granted"
            // The !== check is by identity. If the session was replaced while the payload was
            // built, nothing is sent.
            if (service.sessions[connection] !== session || peer.pairingState != "paired" || peer.online != true || peer.trusted != true || peer.verified != true || peer.grantsAccepted != true || peer.statusSharing != true || !peer.grantedScopes.contains(12)) throw SecurityException("time_zone_not_granted")
            // The report goes out before the ack, so the peer gets the data before the acceptance.
            connection.send(envelope("device_status.report", payload, 60_000L, 0L, 24))
            connection.send(ack(requestId, "accepted", "none"))
        }
        else -> {
            val peer = current
            val session = service.sessions[connection]
            // Diagnostics need the current transport to be WIFI and diagnostics to be enabled.
            // This path does not check any granted scope.
            if (session == null || !session.offerSet || !session.answerSet || !session.iceReady || peer.pairingState != "paired" || peer.online != true || peer.trusted != true || peer.verified != true || peer.grantsAccepted != true || peer.statusSharing != true || service.transport?.first != ConnectionType.WIFI || !service.diagnostics.isEnabled()) throw SecurityException("developer_diagnostics_not_granted")
            outcome.element = "expired"
            if (System.currentTimeMillis() >= PersonalSync.long(message, "expires_ms")) throw SecurityException("developer_diagnostics_expired")
            val body = message["body"] as JsonObject
            val capturedRequestId = PersonalSync.string(body, "request_id")
            // The version is cut to Int, and only version 13 passes true to snapshot.
            val version = PersonalSync.long(message["body"] as JsonObject, "version").toInt()
            // Keys on the right of + win, so version and request_id replace any keys of the same
            // name in the snapshot.
            val payload = JsonObject(
                service.diagnostics.snapshot(version == 13) + mapOf(
                    "version" to JsonPrimitive(version),
                    "request_id" to JsonPrimitive(capturedRequestId),
                ),
            )
            outcome.element = "not_granted"
            // Enablement, session identity and transport are checked again, because any of them
            // may have changed while the snapshot was taken.
            if (!service.diagnostics.isEnabled() || service.sessions[connection] !== session || service.transport?.first != ConnectionType.WIFI) throw SecurityException("developer_diagnostics_not_granted")
            connection.send(envelope("device_status.report", payload, 60_000L, 0L, 24))
            connection.send(ack(requestId, "accepted", "none"))
        }
    }
}
