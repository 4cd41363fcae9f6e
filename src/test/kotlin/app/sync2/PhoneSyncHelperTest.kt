/*
 * Tests PhoneSyncHelper's rules directly on byte streams, with no session or Android involved. A
 * frame is a four-byte length followed by the JSON text, as frame() builds it, and readFrame
 * refuses duplicate keys, non-objects and oversized bodies. Sync bodies are compared by revision
 * and peer_epoch. A session answer is accepted only if its MAC matches a key derived from both
 * devices' static keys. Every refusal shows up as DeletionException.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.TelefonIdentitaet
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The phone session's rules: framed JSON, sync-body revisions and the checked session answer. */
class PhoneSyncHelperTest {
    /**
     * Builds frames by hand so readFrame can be given bodies writeFrame would never produce;
     * DataOutputStream.writeInt writes the length as four big-endian bytes.
     */
    private fun frame(text: String) = ByteArrayOutputStream().also { out ->
        val bytes = text.toByteArray()
        java.io.DataOutputStream(out).apply { writeInt(bytes.size); write(bytes) }
    }.toByteArray()

    @Test
    fun framesRoundTripAndRefuseDuplicateKeysAndBadLengths() {
        val out = ByteArrayOutputStream()
        // The keys are in reverse order; JsonObject equality compares maps, so the round trip
        // holds whatever order the frame uses.
        val body = JsonObject(mapOf("b" to JsonPrimitive(1), "a" to JsonPrimitive("x")))
        PhoneSyncHelper.writeFrame(out, body)
        assertEquals(body, PhoneSyncHelper.readFrame(ByteArrayInputStream(out.toByteArray())))
        assertThrows(DeletionException::class.java) {
            // The top-level "a" appears twice, so this is refused; the nested "a" alone would not
            // be, as the next case shows.
            PhoneSyncHelper.readFrame(ByteArrayInputStream(frame("""{"a":1,"x":{"a":2},"a":3}""")))
        }
        // The same key in a nested object and in a string value is no duplicate.
        PhoneSyncHelper.readFrame(ByteArrayInputStream(frame("""{"a":"a:","x":{"a":2}}""")))
        // With a limit of 1 byte, the two-byte body {} is already too long.
        assertThrows(DeletionException::class.java) { PhoneSyncHelper.readFrame(ByteArrayInputStream(frame("{}")), 1) }
        // A top-level array is refused because a frame must hold an object.
        assertThrows(DeletionException::class.java) { PhoneSyncHelper.readFrame(ByteArrayInputStream(frame("[1]"))) }
    }

    @Test
    fun aNewerBodyNeedsANewEpochAndAnOlderOneIsRefused() {
        val stored = PhoneSyncHelper.newSyncBody(4, "two_way", "")
        // Same revision as the stored body but with a new peer_epoch: accepted.
        val samePeerMoved = JsonObject(stored + ("peer_epoch" to JsonPrimitive(UUID.randomUUID().toString())))
        PhoneSyncHelper.checkNotOutdated(stored, samePeerMoved)
        PhoneSyncHelper.checkNotOutdated(stored, PhoneSyncHelper.newSyncBody(5, "two_way", ""))
        assertThrows(DeletionException::class.java) {
            // Revision 3 is below the stored 4 and is refused.
            PhoneSyncHelper.checkNotOutdated(stored, PhoneSyncHelper.newSyncBody(3, "two_way", ""))
        }
        assertThrows(DeletionException::class.java) {
            // Revision 5 that keeps the stored body's other fields, peer_epoch among them, is
            // refused, whereas newSyncBody(5) above is accepted.
            PhoneSyncHelper.checkNotOutdated(stored, JsonObject(stored + ("revision" to JsonPrimitive(5))))
        }
        // newSyncBody itself refuses the one_way mode.
        assertThrows(DeletionException::class.java) { PhoneSyncHelper.newSyncBody(1, "one_way", "") }
    }

    @Test
    fun theSessionAnswerIsCheckedByItsMac() {
        val (phonePrivate, phonePublic) = PhoneCrypto.generateKeyPair()
        val (desktopPrivate, desktopPublic) = PhoneCrypto.generateKeyPair()
        val identity = TelefonIdentitaet(UUID.randomUUID().toString(), PhoneCrypto.encode(phonePublic))
        val peer = TelefonPeer("1", UUID.randomUUID().toString(), PhoneCrypto.encode(desktopPublic))
        // Each label is prefixed and ends in a NUL byte, so two different labels never produce the
        // same bytes.
        val label = { text: String -> "magnolie-phone-fs1/$text\u0000".toByteArray() }
        // The desktop's side of the static keys, from its own private key.
        val ids = listOf(identity.deviceId, peer.deviceId).sorted().joinToString("\u0000").toByteArray()
        // The desktop's side computes the root from its private key and the phone's public key;
        // the phone reaches the same agreement from the opposite pair, so both roots match.
        val root = PhoneCrypto.deriveKey(
            PhoneCrypto.keyAgreement(desktopPrivate, phonePublic), PhoneCrypto.hash(label("static-salt"), ids),
            label("static-root") + ids, 32,
        )
        val authKey = PhoneCrypto.deriveKey(root, null, label("auth"), 32)
        fun answer(start: JsonObject): JsonObject {
            val unsigned = JsonObject(mapOf(
                "p" to JsonPrimitive("magnolie-phone/1"), "type" to JsonPrimitive("session_response"),
                "sid" to start["sid"]!!, "from" to JsonPrimitive(peer.deviceId), "to" to JsonPrimitive(identity.deviceId),
                "ephemeral_public" to JsonPrimitive(PhoneCrypto.encode(PhoneCrypto.generateKeyPair().second)),
                "nonce" to JsonPrimitive(PhoneCrypto.encode(ByteArray(32))), "version" to JsonPrimitive(1),
            ))
            // The MAC covers the canonical encodings of both the start message and the unsigned
            // answer, so changing any field of either after signing breaks it.
            val mac = PhoneCrypto.mac(authKey, label("response"), CanonicalJson.encode(start), CanonicalJson.encode(unsigned))
            return JsonObject(unsigned + ("mac" to JsonPrimitive(PhoneCrypto.encode(mac))))
        }
        // The streams are only wrapped into the channel here, so an empty input is enough.
        val streams = ByteArrayInputStream(ByteArray(0)) to ByteArrayOutputStream()

        val session = PhoneSyncHelper.startSession(identity, peer, phonePrivate.copyOf())
        val start = session.startMessage
        val channel = PhoneSyncHelper.completeSession(session, answer(start), identity, peer, streams.first, streams.second)
        // The channel's sid is the start message's sid decoded as 16 bytes.
        assertArrayEquals(PhoneCrypto.decode(16, (start["sid"] as JsonPrimitive).content), channel.sid)

        val second = PhoneSyncHelper.startSession(identity, peer, phonePrivate.copyOf())
        // The nonce is replaced after the MAC was computed, so completeSession has to refuse the
        // answer.
        val forged = answer(second.startMessage).let { JsonObject(it + ("nonce" to JsonPrimitive(PhoneCrypto.encode(ByteArray(32) { 1 })))) }
        assertThrows(DeletionException::class.java) {
            PhoneSyncHelper.completeSession(second, forged, identity, peer, streams.first, streams.second)
        }
    }
}
