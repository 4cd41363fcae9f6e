/*
 * Stand-in for the desktop partner program (it can't be had) on its side of what follows the Wi-Fi
 * invitation, at port 8741 of a given address of this machine (the pairing also over the streams of
 * the phone's Bluetooth connection): the pairing (it checks the phone's
 * pair_start against its offer's token, answers pair_response with its own X25519 keys, derives the
 * code from both exchanges and sends pair_confirm only when its user confirms the code the phone
 * shows) and the session (it checks the phone's session_start MAC under the paired static keys,
 * answers session_response and derives the session keys, the phone's directions swapped). Its
 * messages are envelopes {message_id, kind, body, created_ms, expires_ms}; it acknowledges with kind
 * "ack" {message_id, status, error}. Its requests in a session (time control, contact groups, time zone) wait for the
 * phone's report and ack; its other messages (shared settings, capabilities, custom tab) get the phone's ack, and the
 * phone's own messages are acknowledged and kept (its plain pings only kept). In the personal sync it keeps the records of the phone's batches
 * for the runs the phone requested, refuses other batches, and sends batches of records of its own.
 */
package standin.desktop

import app.sync2.CanonicalJson
import app.sync2.JsonFields
import app.sync2.PairingMaterial
import app.sync2.PhoneCrypto
import app.sync2.PhoneSyncHelper
import app.sync2.SecureChannel
import app.sync2.SyncService
import app.sync2.SyncProtocol
import app.deletion.RecordEntry
import kotlinx.serialization.json.JsonArray
import app.sync2.pairingConfirmation
import app.sync2.pairingMaterial
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DesktopPartner(val invitation: DesktopInvitation, address: InetAddress) : AutoCloseable {
    val server = ServerSocket(8741, 8, address).apply { soTimeout = 20000 }
    private val keys = PhoneCrypto.generateKeyPair()
    var phoneId = ""
    var phoneKey = ""
    private var pairing: Triple<OutputStream, Closeable, PairingMaterial>? = null

    /** Takes the phone's pair_start for its offer and answers it; returns the code it derived. */
    fun acceptPairing(): String = server.accept().apply { soTimeout = 20000 }.let { acceptPairing(it.getInputStream(), it.getOutputStream(), it) }

    /** The same over a connection's streams (the phone's Bluetooth one), ended by closing [link]. */
    fun acceptPairing(input: InputStream, output: OutputStream, link: Closeable): String {
        val start = PhoneSyncHelper.readFrame(input)
        check(JsonFields.requireString(start, "type") == "pair_start" && JsonFields.requireString(start, "to") == invitation.deviceId &&
            JsonFields.requireString(start, "token") == invitation.token)
        phoneId = JsonFields.requireString(start, "from")
        phoneKey = JsonFields.requireString(start, "public_key")
        val ephemeral = PhoneCrypto.generateKeyPair()
        val response = buildJsonObject {
            put("p", "magnolie-phone/1")
            put("type", "pair_response")
            put("from", invitation.deviceId)
            put("to", phoneId)
            put("public_key", PhoneCrypto.encode(keys.second))
            put("ephemeral_public", PhoneCrypto.encode(ephemeral.second))
        }
        PhoneSyncHelper.writeFrame(output, response)
        val material = pairingMaterial(start, response, start, ephemeral.first, keys.first, invitation.token)
        pairing = Triple(output, link, material)
        return material.code
    }

    /** Its user compares [shown], the code the phone shows: only the derived one is confirmed. */
    fun confirm(shown: String) {
        val (output, link, material) = pairing!!
        link.use {
            if (shown == material.code) PhoneSyncHelper.writeFrame(output, buildJsonObject {
                put("p", "magnolie-phone/1")
                put("type", "pair_confirm")
                put("mac", PhoneCrypto.encode(pairingConfirmation(material)))
            })
        }
    }

    /** Answers the paired phone's session_start; its start MAC must hold under the static keys. */
    fun acceptSession(): SecureChannel {
        val socket = server.accept().apply { soTimeout = 20000 }
        val start = PhoneSyncHelper.readFrame(socket.getInputStream())
        check(JsonFields.requireString(start, "from") == phoneId && JsonFields.requireString(start, "to") == invitation.deviceId)
        val label = { text: String -> "magnolie-phone-fs1/$text\u0000".toByteArray() }
        val ids = listOf(phoneId, invitation.deviceId).sorted().joinToString("\u0000").toByteArray()
        val root = PhoneCrypto.deriveKey(PhoneCrypto.keyAgreement(keys.first, PhoneCrypto.decode(32, phoneKey)),
            PhoneCrypto.hash(label("static-salt"), ids), label("static-root") + ids, 32)
        val authKey = PhoneCrypto.deriveKey(root, null, label("auth"), 32)
        val startMac = PhoneCrypto.mac(authKey, label("start"), CanonicalJson.encode(JsonObject(start - "mac")))
        check(PhoneCrypto.encode(startMac) == JsonFields.requireString(start, "mac"))
        val ephemeral = PhoneCrypto.generateKeyPair()
        val unsigned = buildJsonObject {
            put("p", "magnolie-phone/1")
            put("type", "session_response")
            put("sid", JsonFields.requireString(start, "sid"))
            put("from", invitation.deviceId)
            put("to", phoneId)
            put("ephemeral_public", PhoneCrypto.encode(ephemeral.second))
            put("nonce", PhoneCrypto.encode(ByteArray(32).also { PhoneCrypto.random.nextBytes(it) }))
            put("version", 1)
        }
        val mac = PhoneCrypto.mac(authKey, label("response"), CanonicalJson.encode(start), CanonicalJson.encode(unsigned))
        val response = JsonObject(unsigned + ("mac" to JsonPrimitive(PhoneCrypto.encode(mac))))
        PhoneSyncHelper.writeFrame(socket.getOutputStream(), response)
        val transcript = PhoneCrypto.hash(CanonicalJson.encode(start), CanonicalJson.encode(response))
        val salt = PhoneCrypto.mac(root, label("session-salt"), transcript)
        val shared = PhoneCrypto.keyAgreement(ephemeral.first, PhoneCrypto.decode(32, JsonFields.requireString(start, "ephemeral_public")))
        val k = PhoneCrypto.deriveKey(shared, salt, label("session-keys") + transcript, 72)
        return SecureChannel(socket.getInputStream(), socket.getOutputStream(), PhoneCrypto.decode(16, JsonFields.requireString(start, "sid")),
            k.copyOfRange(36, 68), k.copyOfRange(68, 72), k.copyOfRange(0, 32), k.copyOfRange(32, 36))
    }

    /** The records the phone's batches brought, by id; the runs it requested; the phone's acks, by message id; its other messages. */
    val records = LinkedHashMap<String, RecordEntry>()
    val runs = mutableListOf<String>()
    val acks = LinkedHashMap<String, JsonObject>()
    val received = mutableListOf<JsonObject>()
    /** The phone's plain pings (a frame {type, ping_id, sent_ms}, neither an envelope nor acknowledged). */
    val pings = mutableListOf<JsonObject>()

    /** The bodies of the phone's messages of [kind] taken so far. */
    fun bodies(kind: String) = received.filter { JsonFields.requireString(it, "kind") == kind }.map { it["body"] as JsonObject }

    /**
     * Takes the phone's messages until [done] holds: a personal_sync.request's run is noted, a batch's
     * records are kept when it belongs to a requested run and reads (else it is rejected), an ack is
     * kept; every other message is acknowledged. Each message is handed to [heard] first.
     */
    fun receive(channel: SecureChannel, heard: (JsonObject) -> Unit = {}, done: () -> Boolean) {
        while (!done()) {
            val message = channel.receive().also(heard)
            if (message["type"] == JsonPrimitive("ping")) { pings += message; continue }
            val body = message["body"] as JsonObject
            when (JsonFields.requireString(message, "kind")) {
                "ack" -> acks[JsonFields.requireString(body, "message_id")] = body
                "personal_sync.request" -> { runs += JsonFields.requireString(body, "run_id"); acknowledge(channel, message) }
                "personal_sync.batch" -> runCatching {
                    check(JsonFields.requireString(body, "run_id") in runs)
                    SyncProtocol.parseRecords(body)
                }.onSuccess { list -> list.forEach { records[it.id] = it }; acknowledge(channel, message) }
                    .onFailure { acknowledge(channel, message, "rejected", "invalid_batch") }
                else -> { received += message; acknowledge(channel, message) }
            }
        }
    }

    /** Sends its message [kind] with [body]; returns its message id. */
    fun send(channel: SecureChannel, kind: String, body: JsonObject): String {
        val id = UUID.randomUUID().toString()
        channel.send(buildJsonObject {
            put("message_id", id)
            put("kind", kind)
            put("body", body)
            put("created_ms", System.currentTimeMillis())
            put("expires_ms", System.currentTimeMillis() + 60_000L)
        })
        return id
    }

    /** Sends [list] as the one batch of a run of its own; returns its message id. */
    fun sendBatch(channel: SecureChannel, list: List<RecordEntry>): String {
        val id = UUID.randomUUID().toString()
        channel.send(buildJsonObject {
            put("message_id", id)
            put("kind", "personal_sync.batch")
            put("body", buildJsonObject {
                put("run_id", UUID.randomUUID().toString())
                put("format", 1)
                put("records", JsonArray(list.map(SyncProtocol::encodeRecord)))
            })
            put("created_ms", System.currentTimeMillis())
            put("expires_ms", System.currentTimeMillis() + 86_400_000L)
        })
        return id
    }

    /** Acknowledges [envelope], as accepted unless [status] says otherwise. */
    fun acknowledge(channel: SecureChannel, envelope: JsonObject, status: String = "accepted", error: String = "none") = channel.send(buildJsonObject {
        put("message_id", UUID.randomUUID().toString())
        put("kind", "ack")
        put("body", buildJsonObject {
            put("message_id", JsonFields.requireString(envelope, "message_id"))
            put("status", status)
            put("error", error)
        })
        put("created_ms", System.currentTimeMillis())
        put("expires_ms", System.currentTimeMillis() + 60_000L)
    })

    override fun close() = server.close()

    /**
     * The desktop program and its user by themselves, until [close]: it takes the phone's pairing and confirms the code it
     * derived itself, then in each session takes the phone's run and batch, acknowledges them and sends one note of its
     * own back. What it received goes to [report], a line each.
     */
    fun runAlone(report: (String) -> Unit) = thread(isDaemon = true, name = "desktop-stand-in") {
        server.soTimeout = 0
        runCatching { confirm(acceptPairing().also { report("pair_start from $phoneId, code $it") }) }.onFailure { report("pairing failed: $it") }
        while (!server.isClosed) runCatching {
            val channel = acceptSession()
            report("session_start from $phoneId")
            var batch = false
            val heard = { message: JsonObject ->
                report(listOfNotNull((message["kind"] ?: message["type"])?.let { (it as JsonPrimitive).content }, message["body"]).joinToString(" "))
                batch = batch || message["kind"] == JsonPrimitive("personal_sync.batch")
            }
            try {
                receive(channel, heard) { batch }
                val id = UUID.randomUUID().toString()
                val sent = sendBatch(channel, listOf(RecordEntry("note", id, buildJsonObject { put("id", id); put("titel", "Vom Schreibtisch") })))
                receive(channel, heard) { sent in acks }
            } finally {
                channel.close()
            }
        }.onFailure { if (!server.isClosed) report("session ended: $it") }
    }

    // The desktop's requests in a session: its time-tracking remote control and contact-group edits.

    /** Takes [service]'s phone as paired, as [acceptPairing] and [confirm] leave both sides; returns the desktop as the phone keeps it. */
    fun pairedWith(service: SyncService): TelefonPeer {
        val identity = service.cipher.createIdentity("").also { it.second.fill(0) }.first
        phoneId = identity.deviceId
        phoneKey = identity.publicKey
        return TelefonPeer(invitation.deviceId, invitation.deviceId, PhoneCrypto.encode(keys.second), name = invitation.name,
            address = server.inetAddress.hostAddress!!, port = server.localPort).also { service.peerStore.save(it) }
    }

    /**
     * Sends a request [kind] with [body]; returns the body of the phone's report (the message naming the request's
     * request_id, acknowledged; null without one) and of its ack. Its other messages are acknowledged and kept.
     */
    fun request(channel: SecureChannel, kind: String, body: JsonObject): Pair<JsonObject?, JsonObject> {
        send(channel, kind, body)
        var report: JsonObject? = null
        while (true) {
            val message = channel.receive()
            if (JsonFields.requireString(message, "kind") == "ack") return report to message["body"] as JsonObject
            acknowledge(channel, message)
            if ((message["body"] as JsonObject)["request_id"] == body["request_id"]) report = message["body"] as JsonObject else received += message
        }
    }
}
