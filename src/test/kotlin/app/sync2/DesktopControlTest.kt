/*
 * Tests two desktop requests over a live secure session with a DesktopPartner. The first is
 * time_tracking.control_request, which reads and changes the time tracking in Ablage with revision
 * checks. The second is device_status.request, which reads and sets a contact's groups or returns
 * a diagnostics report. Before each test a fresh SyncService is paired with the partner,
 * runSession runs on its own thread, and this side takes the channel from acceptSession. Every
 * request and its reply pass through partner.request on that channel. The contact tests first fill
 * a Robolectric contacts provider with one raw contact and two groups.
 */
package app.sync2

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.Groups
import androidx.test.core.app.ApplicationProvider
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import java.net.InetAddress
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.contacts.LocalContactsProvider
import standin.desktop.DesktopInvitation
import standin.desktop.DesktopPartner

/** The desktop's time control and contact-group edits in a session, against the desktop and contacts stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DesktopControlTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The partner listens on the loopback address, so the session stays on this machine.
     */
    private val partner = DesktopPartner(DesktopInvitation(), InetAddress.getLoopbackAddress())
    /**
     * Set in session() and used by every request; it is lateinit because it exists only once the
     * session has been accepted.
     */
    private lateinit var channel: SecureChannel

    @Before
    fun session() {
        SyncService.instance = null
        val service = SyncService.get(app)
        val peer = partner.pairedWith(service)
        // runSession blocks, so it runs on a separate thread while this thread accepts the session
        // from the partner's side.
        thread { service.runSession(peer) }
        channel = partner.acceptSession()
    }

    @After
    fun stop() = partner.close()

    /**
     * The tests pass an empty operation, action and revision to get the current revision without
     * sending a command.
     */
    private fun timer(operation: String, action: String, revision: String, entry: String = "") =
        partner.request(channel, "time_tracking.control_request", buildJsonObject {
            put("request_id", UUID.randomUUID().toString())
            put("operation_id", operation)
            put("action", action)
            put("expected_revision", revision)
            put("entry_id", entry)
            // Only start carries an activity, here "Büro", which the test expects as the new
            // entry's titel.
            put("activity", if (action == "start") "Büro" else "")
            put("note", "")
        }).first!!

    private fun JsonObject.text(key: String) = (getValue(key) as JsonPrimitive).content

    @Test
    fun aTimerCommandStartsAndStopsTheTimeTracking() {
        val read = timer("", "", "")
        // Each command gets a fresh operation id and names the revision from the previous reply.
        val started = timer(UUID.randomUUID().toString(), "start", read.text("revision"))
        val entry = Ablage.hole(app).bestand.value.zeiterfassung.eintraege.single()
        assertEquals(listOf("ok", entry.id, "Büro", null), listOf(started.text("status"), started.text("applied_entry_id"), entry.titel, entry.end))
        // finish names the entry and the revision that start returned; the reply's entries list is
        // expected to be empty, and the stored entry then has an end.
        val finished = timer(UUID.randomUUID().toString(), "finish", started.text("revision"), entry.id)
        assertEquals(JsonArray(emptyList()), finished["entries"])
        assertEquals(false, Ablage.hole(app).bestand.value.zeiterfassung.eintraege.single().end == null)
    }

    @Test
    fun aCommandOnAStaleRevisionIsAConflict() {
        val read = timer("", "", "")
        timer(UUID.randomUUID().toString(), "start", read.text("revision"))
        // The second start reuses the revision read before the first start, which is now out of
        // date, so the reply is expected to be rejected with conflict and no second entry is
        // stored.
        val again = timer(UUID.randomUUID().toString(), "start", read.text("revision"))
        assertEquals(listOf("rejected", "conflict"), listOf(again.text("status"), again.text("error")))
        assertEquals(1, Ablage.hole(app).bestand.value.zeiterfassung.eintraege.size)
    }

    private fun contactInGroup(): Long {
        // Registers the contacts provider class under the contacts authority, so that
        // contentResolver calls reach it.
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        // Inserts a group with the given title under the same account and returns its row id.
        val group = { title: String ->
            ContentUris.parseId(app.contentResolver.insert(Groups.CONTENT_URI, ContentValues().apply {
                put(Groups.TITLE, title)
                put(Groups.ACCOUNT_NAME, "anna@example.org")
                put(Groups.ACCOUNT_TYPE, "com.example")
            })!!)
        }
        val raw = ContentUris.parseId(app.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.RawContacts.ACCOUNT_NAME, "anna@example.org")
            put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.example")
        })!!)
        // "Familie" is created, but the contact joins only "Arbeit", through a group-membership
        // data row.
        group("Familie")
        app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Data.RAW_CONTACT_ID, raw)
            put(ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
            put(GroupMembership.GROUP_ROW_ID, group("Arbeit"))
        })
        return raw
    }

    /**
     * Builds a device_status.request body with a version (17 unless given), a fresh request id, an
     * action and a uid. Each extra pair becomes a string or, for a list, an array of strings. The
     * reply is a pair of report and acknowledgement.
     */
    private fun groups(action: String, uid: String, vararg extra: Pair<String, Any>, version: Int = 17) = partner.request(channel, "device_status.request", JsonObject(mapOf(
        "version" to JsonPrimitive(version), "request_id" to JsonPrimitive(UUID.randomUUID().toString()), "action" to JsonPrimitive(action),
        "uid" to JsonPrimitive(uid)) + extra.associate { (k, v) -> k to if (v is String) JsonPrimitive(v) else JsonArray((v as List<*>).map { JsonPrimitive(it as String) }) }))

    @Test
    fun aGroupEditFromTheDesktopSetsTheContactsGroups() {
        val raw = contactInGroup()
        // The uid is the raw contact id with the prefix r, so a raw id of 5 gives "r5".
        val prepared = groups("prepare", "r$raw").first!!
        assertEquals(listOf("Arbeit"), (prepared["groups"] as JsonArray).map { (it as JsonPrimitive).content })
        // apply sends the token from prepare together with the full new group list, so "Arbeit" is
        // dropped and "Familie" is set.
        val applied = groups("apply", "r$raw", "token" to prepared.text("token"), "groups" to listOf("Familie")).first!!
        assertEquals(JsonArray(listOf(JsonPrimitive("Familie"))), applied["groups"])
        // mapGroupsByRawId reads the groups back from the provider, so the check covers the stored
        // state and not only the reply.
        assertEquals(listOf("Familie"), ContactGroupManager(app.contentResolver).mapGroupsByRawId(setOf(raw))!![raw])
    }

    @Test
    fun aGroupRequestWithAnUnknownKeyIsRefused() {
        val raw = contactInGroup()
        // groups is not a key that prepare takes, so the request is refused as a protocol error
        // and no report comes back.
        val (report, ack) = groups("prepare", "r$raw", "groups" to listOf("Familie"))
        assertNull(report)
        assertEquals(listOf("rejected", "protocol"), listOf(ack.text("status"), ack.text("error")))
    }

    @Test
    fun theDiagnosticsRequestIsAnsweredWithTheProbesReport() {
        val raw = contactInGroup()
        // Version 18 is sent for diagnostics, and the report echoes it as "18".
        val (report, ack) = groups("diagnostics", "r$raw", version = 18)
        assertEquals(listOf("18", "available", "complete", "None", "none", "1", "1", "1", "true"),
            listOf("version", "state", "stage", "error_type", "reason", "raw_count", "version_count", "account_count", "reader_complete").map { report!!.text(it) })
        assertEquals("accepted", ack.text("status"))
        // The probe's token is gone at once, and a contact that is not there fails at its snapshot's shape.
        assertEquals(emptyMap<String, Any>(), SyncService.get(app).contactSync.tokens)
        // The uid "r999" is expected to match no raw contact in this provider.
        val failed = groups("diagnostics", "r999", version = 18).first!!
        assertEquals(listOf("failed", "snapshot_shape", "provider_failure", "false"), listOf("state", "stage", "reason", "reader_complete").map { failed.text(it) })
    }
}
