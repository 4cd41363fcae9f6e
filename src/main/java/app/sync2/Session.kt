package app.sync2

import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.JsonObject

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
)

/** One capability the phone offers the desktop, with its status and supported formats. */
data class TransportCapability(
    val available: Boolean,
    val status: String,
    val formats: List<Int> = emptyList(),
)

typealias CanonicalJson = JsonEncoder

internal typealias JsonScope = Ebene

typealias DiscoveredPeer = DiscoveredDesktop
