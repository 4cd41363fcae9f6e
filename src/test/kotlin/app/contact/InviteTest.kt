/*
 * Reads invitation JSON through PartnerLinks.parse and Capabilities.parseInvite, and checks
 * FernAbgleichVerbindung.passt against tree states. An invitation carries the inviter's kennung
 * and public key, a target address and port, and gueltigBis in epoch seconds. An expired
 * invitation fails with a German message, and one with a short key text fails with AppException. A
 * connection fits a tree only while the tree service runs and the tree's own public key is the one
 * the connection was made with.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A magnolie-pair invitation read as the start does (PartnerLinks.parse), and a remote connection's fit to the tree. */
class InviteTest {
    /**
     * 32 bytes, each 7, encoded as Base64: a key text of the expected form.
     */
    private val schluessel = Base64.getEncoder().encodeToString(ByteArray(32) { 7 })

    private fun einladung(gueltigBis: Long, oeffentlich: String = schluessel) =
        """{"einlader":{"kennung":"k1","name":"","oeffentlich":"$oeffentlich"},"ziel":{"adresse":"127.0.0.1","port":8737},"gueltigBis":$gueltigBis}"""

    @Test
    fun validInviteIsReadAndExpiredOrBadKeyIsRefused() {
        // gueltigBis is compared in seconds, hence the division of the millisecond clock.
        val jetzt = System.currentTimeMillis() / 1000
        // The parsed entry holds the invitation text, the inviter's kennung, address and port
        // joined by a colon, and the key.
        assertEquals(PartnerEntry(einladung(jetzt + 60), "k1", "127.0.0.1:8737", schluessel), partner.PartnerLinks.parse(einladung(jetzt + 60)))
        // One second in the past already counts as expired.
        assertEquals("Die Einladung gilt nicht mehr.", runCatching { Capabilities.parseInvite(einladung(jetzt - 1)) }.exceptionOrNull()?.message)
        assertTrue(runCatching { Capabilities.parseInvite(einladung(jetzt + 60, "kurz")) }.exceptionOrNull() is AppException)
    }

    @Test
    fun connectionFitsOnlyWhileTheTreeServiceRuns() {
        val partner = Partner("p1", oeffentlich = schluessel, bestaetigt = true, vertraut = true)
        val baum = Baumzustand(kennung = "ich", syncEpoch = "e1", partner = listOf(partner), oeffentlich = "mein", dienstAn = true)
        // The deadline is a nanoTime value 60 seconds ahead, so it has not passed during the test.
        val verbindung = FernAbgleichVerbindung(partner, "ich", "mein", "e1", System.nanoTime() + 60_000_000_000L)
        assertTrue(verbindung.passt(baum))
        // The same connection stops fitting once dienstAn is false.
        assertFalse(verbindung.passt(baum.copy(dienstAn = false)))
        // It also stops fitting when the tree's own public key differs from the one given to the
        // connection.
        assertFalse(verbindung.passt(baum.copy(oeffentlich = "anderer")))
    }
}
