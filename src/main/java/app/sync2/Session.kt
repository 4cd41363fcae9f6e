package app.sync2

import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import sicherheit.Crypto

/** The phone's side of a session start: the start message as sent and the secrets for checking the answer. */
class Session(
    val startMessage: JsonObject,
    val sid: ByteArray,
    val ephemeralPrivate: ByteArray,
    val staticRoot: ByteArray,
    val authKey: ByteArray,
)

/** The opened session: its streams, its id and the two directions' keys with their 4-byte nonce prefixes. */
class SecureChannel(
    val input: InputStream,
    val output: OutputStream,
    val sid: ByteArray,
    val sendKey: ByteArray,
    val sendNoncePrefix: ByteArray,
    val receiveKey: ByteArray,
    val receiveNoncePrefix: ByteArray,
) {
    private var sent = 0L
    private var received = 0L

    /** Sends [message] sealed (AES-GCM under the send key, nonce = prefix + 8-byte counter, the session id as AAD) in a frame {data}. */
    @Synchronized fun send(message: JsonObject) =
        PhoneSyncHelper.writeFrame(output, JsonObject(mapOf("data" to JsonPrimitive(PhoneCrypto.encode(
            Crypto.encrypt(sendKey, nonce(sendNoncePrefix, sent++), CanonicalJson.encode(message), sid))))))

    /** The next message; a frame that fails its tag (a bad MAC) throws, and the caller ends the session. */
    fun receive(): JsonObject {
        val frame = PhoneSyncHelper.readFrame(input)
        SyncRules.checkKeys(frame, setOf("data"))
        val sealed = Crypto.decodeOrNull(JsonFields.requireString(frame, "data")) ?: throw DeletionException("Ungültiger Rahmen.", 0)
        val plain = Crypto.decrypt(receiveKey, nonce(receiveNoncePrefix, received++), sealed, sid)
        return CanonicalJson.json.parseToJsonElement(plain.decodeToString()) as? JsonObject ?: throw DeletionException("Ungültiger Rahmen.", 0)
    }

    fun close() {
        runCatching { output.close() }
        runCatching { input.close() }
    }

    private fun nonce(prefix: ByteArray, counter: Long) = java.nio.ByteBuffer.allocate(12).put(prefix).putLong(counter).array()
}

/** One capability the phone offers the desktop, with its status and supported formats: the first commit's TelefonCapability. */
typealias TransportCapability = TelefonCapability

typealias CanonicalJson = JsonEncoder

internal typealias JsonScope = Ebene

typealias DiscoveredPeer = DiscoveredDesktop
