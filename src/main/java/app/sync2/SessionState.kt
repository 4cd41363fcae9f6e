package app.sync2

import app.transport.BinaryStream
import d2.y_2
import java.util.UUID

/** Sitzungsdaten. */
class SessionState {
    val sessionId = UUID.randomUUID().toString()
    val attributes = LinkedHashMap<Any, Any>()
    val seenKeys = LinkedHashSet<Any>()
    var offer: y_2? = null
    var answer: y_2? = null
    var offerSet = false
    var answerSet = false
    var iceReady = false
    var expectedOffer: y_2? = null
    var expectedAnswer: y_2? = null
    var sdp: y_2? = null
    var transport: BinaryStream? = null
    var label: String? = null
    var startedMs = 0L
    var negotiated: Boolean? = null
    var errorText: String? = null
    var pendingOffer: y_2? = null
    var localCandidate: y_2? = null
    var remoteCandidate: y_2? = null
    var closed = false

    // A session of the personal sync: its peer, the messages sent in it by id with their index (until their
    // receipts: those confirmed, or failed), the shared settings it sent, a transfer's manifest and chunks, the
    // last auto-Wi-Fi snapshot's digest, and what a cleanup drops of it.
    var peerId = ""
    val pendingIds = LinkedHashMap<String, Int>()
    val confirmed = ArrayList<Int>()
    var failed = false
    var sharedSettings: y_2? = null
    var manifest: y_2? = null
    val chunks = ArrayList<y_2>()
    var snapshotDigest: String? = null
    var cachedContent: Any? = null
    var cachedIndex: Any? = null
    /** The connection the session runs over (its ping's channel, PingTask). */
    var pipe: ClosablePipe? = null

    /**
     * A null expected offer or answer never matches, because both remote values must be non-null
     * and equal to the expected ones.
     */
    fun matchesExpected(remoteOffer: y_2?, remoteAnswer: y_2?): Boolean =
        offerSet && answerSet && iceReady && remoteOffer != null && remoteAnswer != null &&
            remoteOffer == expectedOffer && remoteAnswer == expectedAnswer
}
