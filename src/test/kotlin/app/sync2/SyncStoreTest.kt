/*
 * Tests the phone sync's SQLite-backed rules and strict parsers under Robolectric.
 * checkQueueCapacity refuses a new entry once the row limit is reached or the queue's total size
 * would pass 50 MiB. recordEventOnce keeps a call command from being applied twice. verifyRequest
 * accepts a run's request only if its envelope matches the RunIndex exactly. The Wi-Fi and
 * Bluetooth offer parsers reject any field outside its exact form.
 */
package app.sync2

import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import contacts.ContactGroupManager
import java.net.InetAddress
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The phone sync's SQLite store: queue limits, the calls' event dedupe, a run's request check and the offers. */
@RunWith(RobolectricTestRunner::class)
class SyncStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private fun uuid() = UUID.randomUUID().toString()

    @Test
    fun queueIsFullAtItsRowCountOrPastFiftyMebibytes() {
        // A fresh DatabaseHelper on the Robolectric context, with nothing in the outbox yet.
        val db = DatabaseHelper(context).writableDatabase
        db.insert("outbox", null, ContentValues().apply { put("payload", ByteArray(10)) })
        // One 10-byte row plus 52,428,790 incoming bytes makes exactly 52,428,800 (50 MiB), which
        // is allowed; one byte more is refused.
        db.checkQueueCapacity("outbox", 52428790, 2)
        assertThrows(SyncException::class.java) { db.checkQueueCapacity("outbox", 52428791, 2) }
        db.insert("outbox", null, ContentValues().apply { put("payload", ByteArray(10)) })
        // Two rows reach the row limit of 2, so even a zero-byte entry is refused.
        assertThrows(SyncException::class.java) { db.checkQueueCapacity("outbox", 0, 2) }
    }

    @Test
    fun aCallCommandIsTakenOnlyOnce() {
        // A new ContactGroupManager on each call shows that the record persists beyond the
        // instance; a different key such as "end:1" is taken separately.
        assertTrue(ContactGroupManager.recordEventOnce(ContactGroupManager(context), "answer:1"))
        assertFalse(ContactGroupManager.recordEventOnce(ContactGroupManager(context), "answer:1"))
        assertTrue(ContactGroupManager.recordEventOnce(ContactGroupManager(context), "end:1"))
    }

    @Test
    fun requestMustMatchItsRunIndexExactly() {
        val index = RunIndex(uuid(), uuid(), "manual", "any", 1_000L, 2_000L)
        val request = buildJsonObject {
            put("run_id", index.runId)
            put("trigger", "manual")
            put("modules", kotlinx.serialization.json.JsonArray(listOf(JsonPrimitive("notes"))))
        }
        // verifyRequest returns the inner request only when the envelope matches the one built
        // from the same index.
        val envelope = buildExpectedEnvelope(index, request)
        assertEquals(request, verifyRequest(index, envelope))
        // An added actor field, a different trigger or a different actor flag in the index each
        // break the exact match.
        assertThrows(SyncException::class.java) { verifyRequest(index, JsonObject(envelope + ("actor" to JsonPrimitive(false)))) }
        assertThrows(SyncException::class.java) { verifyRequest(index.copy(trigger = "auto_wifi"), envelope) }
        assertThrows(SyncException::class.java) { verifyRequest(index.copy(actor = true), envelope) }
    }

    @Test
    fun offersAreTakenOnlyInTheirExactForm() {
        val target = uuid()
        val desktop = uuid()
        val lan = InetAddress.getByAddress(byteArrayOf(192.toByte(), 168.toByte(), 1, 20))
        val token = PhoneCrypto.encode(ByteArray(16) { 1 })
        val offer = JsonObject(mapOf(
            "p" to JsonPrimitive("magnolie-phone-invite/1"), "type" to JsonPrimitive("offer"),
            "target" to JsonPrimitive(target), "nonce" to JsonPrimitive("n"), "device_id" to JsonPrimitive(desktop),
            "name" to JsonPrimitive("Schreibtisch"), "token" to JsonPrimitive(token),
            "port" to JsonPrimitive(8741), "ttl" to JsonPrimitive(60),
        ))
        // The host is taken from the address the offer came from, and target and nonce must equal
        // the values the phone expects.
        val found = parseWifiOffer(offer, lan, target, "n")
        assertEquals(listOf(desktop, "Schreibtisch", "192.168.1.20", token), listOf(found.deviceId, found.name, found.host, found.token))
        // In order: port as a string, a ttl of 61, an upper-case id, the phone's own id as the
        // sender, a 61-character name, a zero-width character in the name, an unknown key and a
        // missing ttl.
        val refused = listOf(
            offer + ("port" to JsonPrimitive("8741")),
            offer + ("ttl" to JsonPrimitive(61)),
            offer + ("device_id" to JsonPrimitive(desktop.uppercase())),
            offer + ("device_id" to JsonPrimitive(target)),
            offer + ("name" to JsonPrimitive("x".repeat(61))),
            offer + ("name" to JsonPrimitive("a\u200Bb")),
            offer + ("extra" to JsonPrimitive(1)),
            offer - "ttl",
        )
        for (value in refused) assertThrows(IllegalArgumentException::class.java) { parseWifiOffer(JsonObject(value), lan, target, "n") }
        // The same offer is refused when it comes from the loopback address.
        assertThrows(IllegalArgumentException::class.java) { parseWifiOffer(offer, InetAddress.getLoopbackAddress(), target, "n") }
        assertThrows(DeletionException::class.java) {
            // A 15-byte token is one byte short of the 16 expected and fails with
            // DeletionException rather than IllegalArgumentException.
            parseWifiOffer(JsonObject(offer + ("token" to JsonPrimitive(PhoneCrypto.encode(ByteArray(15))))), lan, target, "n")
        }

        // A Bluetooth offer has no port and its own type; it carries no host, so the result's host
        // is empty.
        val bluetooth = JsonObject(offer - "port" + ("type" to JsonPrimitive("bluetooth_offer")))
        assertEquals("", parseBluetoothOffer(bluetooth, target, "n").host)
        // An offer that is still typed "offer" is refused by the Bluetooth parser.
        assertThrows(IllegalArgumentException::class.java) { parseBluetoothOffer(JsonObject(offer - "port"), target, "n") }
    }
}
