/*
 * Checks the secure message exchange end to end over a loopback socket. Each side derives a
 * session from its own ephemeral secret, the other side's ephemeral public key, a static shared
 * key and the same two JSON objects, which is how sitzungA and sitzungB are made to match. A
 * partner thread acts as a minimal HTTP server: it reads the request head byte by byte, reads
 * exactly Content-Length body bytes, answers with buildSecureReply and closes. The second test
 * checks that a refused connection surfaces as IoWrapperException with a cause.
 */
package app.lazy

import app.contact.EigeneIdentitaet
import app.contact.IoWrapperException
import app.contact.PartnerVerbindung
import app.sync2.JsonEncoder
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import sicherheit.Crypto

/**
 * A sealed message and its receipt between two identities over loopback: A seals with its
 * session, the partner's side answers with buildSecureReply from its own session, A verifies.
 * (The handshake itself cannot complete while its blanked field names collapse to one key.)
 */
class SecureMessageTest {
    /**
     * Builds an identity whose id and name are both kennung, with a fresh key pair encoded through
     * Crypto.encode.
     */
    private fun identitaet(kennung: String): EigeneIdentitaet {
        val (geheim, oeffentlich) = Crypto.ephemeralKeyPair()
        return EigeneIdentitaet(kennung, kennung, Crypto.encode(oeffentlich), Crypto.encode(geheim), 0)
    }

    @Test
    fun sealedMessageGetsAReceiptThatVerifiesOnlyForItself() {
        val a = identitaet("a")
        val b = identitaet("b")
        val (ephA, ephAPub) = Crypto.ephemeralKeyPair()
        val (ephB, ephBPub) = Crypto.ephemeralKeyPair()
        val kern = buildJsonObject { put("magnolie", "baum-fs1-start") }
        val antwort = buildJsonObject { put("magnolie", "baum-fs1-antwort") }
        // Each side pairs its own ephemeral secret with the other's ephemeral public key and
        // computes the shared key with the ids in its own order, while kern and antwort are
        // identical for both; the receipt check depends on both calls yielding the same session.
        val sitzungA = deriveSession(ephA, ephBPub, Crypto.sharedKey(a.geheim, b.oeffentlich, a.kennung, b.kennung), kern, antwort)
        val sitzungB = deriveSession(ephB, ephAPub, Crypto.sharedKey(b.geheim, a.oeffentlich, b.kennung, a.kennung), kern, antwort)

        // Port 0 lets the system choose a free port, the backlog is 1 and only loopback is bound;
        // localPort is read later by the client.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        var anfrage = ""
        val partner = thread {
            server.accept().use { klient ->
                val ein = DataInputStream(klient.getInputStream())
                val kopf = StringBuilder()
                // Reads one byte at a time until the blank line that ends the HTTP head, so no
                // body byte is taken ahead of readFully.
                while (!kopf.endsWith("\r\n\r\n")) kopf.append(ein.readUnsignedByte().toChar())
                anfrage = kopf.lineSequence().first()
                // The header's value sets exactly how many bytes readFully takes; a request
                // without Content-Length fails the partner thread at the !!.
                val laenge = Regex("Content-Length: (\\d+)").find(kopf)!!.groupValues[1].toInt()
                val rumpf = ByteArray(laenge).also { ein.readFully(it) }
                val umschlag = JsonEncoder.json.parseToJsonElement(String(rumpf, Charsets.UTF_8)).jsonObject
                val quittung = JsonEncoder.encode(buildSecureReply(sitzungB, umschlag))
                // The reply head declares the byte size of the encoded receipt, and the bytes
                // follow directly after the blank line.
                klient.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${quittung.size}\r\n\r\n".toByteArray() + quittung)
            }
        }
        val inhalt = buildJsonObject { put("art", "notiz"); put("text", "Hallo") }
        val umschlag = sealSecureMessage(sitzungA, a.kennung, b.kennung, inhalt, Crypto.encode(Crypto.randomBytes(16)))
        val quittung = PartnerVerbindung("127.0.0.1", server.localPort).open(6000, umschlag, "/magnolie/v2/nachricht")
        // join waits for the partner thread to finish and makes its write to anfrage visible here
        // before the asserts.
        partner.join()
        server.close()

        assertEquals("POST /magnolie/v2/nachricht HTTP/1.1", anfrage)
        assertTrue(verifySecureReply(sitzungA, umschlag, quittung))
        // A second envelope with the same content but a new random value must not accept the first
        // receipt, so a receipt verifies only for its own envelope.
        val andere = sealSecureMessage(sitzungA, a.kennung, b.kennung, inhalt, Crypto.encode(Crypto.randomBytes(16)))
        assertFalse(verifySecureReply(sitzungA, andere, quittung))
    }

    @Test
    fun unreachablePartnerIsReportedWithItsCause() {
        // Binding and then closing a socket gives a port that was free a moment ago, so nothing
        // should be listening there.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val fehler = assertThrows(IoWrapperException::class.java) {
            PartnerVerbindung("127.0.0.1", port).open(1000, buildJsonObject { }, "/magnolie/v1/nachricht")
        }
        assertTrue(fehler.cause != null)
    }
}
