/*
 * Exercises ContactSync against LocalContactsProvider registered under the contacts authority.
 * applyChange takes a stored raw-contact state, a flag that lets the stored state win over the
 * device's current contact, a reader for that current contact and an applier for the built
 * operations. It returns WIEDERHERGESTELLT when written, KONFLIKT when the current contact no
 * longer matches the state's expected data, and NICHT_SCHREIBBAR when the state cannot be read or
 * written. buildOperations turns a state into one batch bounded by an operation count and a byte
 * budget. mergeRecords folds raw contacts that share a contact id into one contact.
 */
package app.contact

import android.content.ContentUris
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert
import io.gitlab.sylanor.magnolienotes.journal.KontaktRohstand
import io.gitlab.sylanor.magnolienotes.journal.KontaktZeile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.contacts.LocalContactsProvider
import java.util.Base64

/** Raw contacts merged into one contact, a raw-contact state written in one batch within its limits, and written back with its conflict check. */
@RunWith(RobolectricTestRunner::class)
class ContactSyncTest {
    private val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
    /**
     * The base contact data; its canonical form becomes each state's expected value, so a current
     * contact equal to it counts as unchanged.
     */
    private val ann = KontaktDaten(firstName = "Ann", lastName = "Lee", phones = listOf(KontaktWert("0170 1")), groups = listOf("Arbeit"))
    /**
     * A raw id of 0 means there is no raw contact yet, so applyChange inserts one; expected is
     * what the current contact is compared against.
     */
    private fun stand(rawId: Long, vararg zeilen: KontaktZeile, daten: KontaktDaten = ann) =
        KontaktRohstand(rawId, "ann@example.org", "com.example", rows = zeilen.toList(), daten = daten, expected = KontaktMatcher.canonical(daten))
    /**
     * Builds a contact as the reader would return it: lookup key lk plus the raw id, one origin
     * with source id s plus the raw id, the change time and a map from the raw id to null.
     */
    private fun kontakt(rawId: Long, daten: KontaktDaten, contactId: Long = 1, geaendert: Long = 5) =
        AndroidContact("lk$rawId", rawId, daten, contactId, listOf(ContactOrigin(sourceId = "s$rawId")), geaendert, mapOf(rawId to null))
    /**
     * Applies the operations as one provider batch; they are copied into an ArrayList because
     * applyBatch takes that type.
     */
    private val anwenden: (List<android.content.ContentProviderOperation>) -> Unit = { resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(it)) }
    /**
     * Lists a raw contact's data rows ordered by _id, each row as mimetype, data1, data_sync1 and
     * is_primary, so the written rows can be compared as plain lists.
     */
    private fun zeilen(rawId: Long) = resolver.query(Data.CONTENT_URI, arrayOf(Data.MIMETYPE, Data.DATA1, "data_sync1", Data.IS_PRIMARY),
        "raw_contact_id=?", arrayOf(rawId.toString()), "_id")!!.use { c -> buildList { while (c.moveToNext()) add(listOf(c.getString(0), c.getString(1), c.getString(2), c.getInt(3).toString())) } }

    @Before
    fun provider() {
        // Registers a fresh provider before each test, so every test starts without raw contacts.
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
    }

    @Test
    fun aNewRawContactIsWrittenAndAnExistingOneHasItsRowsReplaced() {
        val bild = byteArrayOf(1, 2, 3)
        // The phone row has one value, one sync value and the primary flag; the photo row has 14
        // empty values followed by the Base64 text, making the text its 15th value.
        val neu = stand(0, KontaktZeile(Phone.CONTENT_ITEM_TYPE, listOf("0170 1"), listOf("s"), primary = true),
            KontaktZeile(Photo.CONTENT_ITEM_TYPE, List(14) { "" } + Base64.getEncoder().encodeToString(bild)))
        // The reader returns null, so there is no current contact to conflict with and the raw
        // contact is inserted.
        assertEquals(AttachmentReader.WIEDERHERGESTELLT, ContactSync.applyChange(neu, false, { null }, anwenden))
        // The state's account name is written onto the new raw contact, and its id is used below.
        val rawId = resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID, RawContacts.ACCOUNT_NAME), null, null, null)!!
            .use { it.moveToFirst(); assertEquals("ann@example.org", it.getString(1)); it.getLong(0) }
        // The first row keeps its sync value s and its primary flag, read back as 1.
        assertEquals(listOf(Phone.CONTENT_ITEM_TYPE, "0170 1", "s", "1"), zeilen(rawId).first())
        // The photo's column 15 holds the decoded bytes.
        assertArrayEquals(bild, resolver.query(Data.CONTENT_URI, arrayOf(Photo.PHOTO), "mimetype=?", arrayOf(Photo.CONTENT_ITEM_TYPE), null)!!
            .use { it.moveToFirst(); it.getBlob(0) })

        // The raw contact as it stands matches what was read, so its rows are replaced.
        val zweiter = stand(rawId, KontaktZeile(Phone.CONTENT_ITEM_TYPE, listOf("0171 2")))
        // The reader returns the same data the state expects, so the old rows are replaced by the
        // single new row. Because that row sets neither a sync value nor the primary flag, they
        // read back as null and 0.
        assertEquals(AttachmentReader.WIEDERHERGESTELLT, ContactSync.applyChange(zweiter, false, { kontakt(rawId, ann) }, anwenden))
        assertEquals(listOf(listOf(Phone.CONTENT_ITEM_TYPE, "0171 2", null, "0")), zeilen(rawId))
    }

    @Test
    fun aChangedContactIsAConflictUnlessTheDeviceWinsAndUnknownGroupsAreNotCompared() {
        // A bare raw contact with no data rows, so any rows found later were written by
        // applyChange.
        val rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, android.content.ContentValues().apply { put(RawContacts.ACCOUNT_NAME, "ann@example.org") })!!)
        val zurueck = stand(rawId, KontaktZeile(Phone.CONTENT_ITEM_TYPE, listOf("0170 1")))
        // The current contact differs from the state's expected data only in its last name.
        val geaendert = kontakt(rawId, ann.copy(lastName = "Lee-Park"))
        // Without the flag this is a conflict, and nothing is applied: the raw contact still has
        // no rows.
        assertEquals(AttachmentReader.KONFLIKT, ContactSync.applyChange(zurueck, false, { geaendert }, anwenden))
        assertEquals(emptyList<Any>(), zeilen(rawId))
        // With the flag set, the same state is written anyway and its one row appears.
        assertEquals(AttachmentReader.WIEDERHERGESTELLT, ContactSync.applyChange(zurueck, true, { geaendert }, anwenden))
        assertEquals(1, zeilen(rawId).size)

        // A stored state without groups leaves the current groups out of the comparison; group titles compare as one list.
        val ohneGruppen = stand(rawId, daten = ann.copy(groups = null))
        // The stored groups are null, so the current group Verein is not compared and the state
        // still applies.
        assertEquals(AttachmentReader.WIEDERHERGESTELLT, ContactSync.applyChange(ohneGruppen, false, { kontakt(rawId, ann.copy(groups = listOf("Verein"))) }, anwenden))
        // Current groups " Arbeit" and "Arbeit" still match the stored ["Arbeit"], so surrounding
        // space and a repeated title do not count as a change.
        assertEquals(AttachmentReader.WIEDERHERGESTELLT, ContactSync.applyChange(stand(rawId), false, { kontakt(rawId, ann.copy(groups = listOf(" Arbeit", "Arbeit"))) }, anwenden))
    }

    @Test
    fun unreadableStatesAndBatchesPastTheLimitsWriteNothing() {
        val zeile = KontaktZeile(Phone.CONTENT_ITEM_TYPE, listOf("1"))
        // A reader that throws leads to NICHT_SCHREIBBAR instead of an exception.
        assertEquals(AttachmentReader.NICHT_SCHREIBBAR, ContactSync.applyChange(stand(0, zeile), false, { error("gesperrt") }, anwenden))
        // 399 rows and the raw contact insert fit into 400 operations, 400 rows do not.
        assertEquals(400, ContactSync.buildOperations(stand(0, *Array(399) { zeile }), false).size)
        // 400 rows plus the insert make 401 operations, one over the count that still fits, so
        // nothing is applied.
        assertEquals(AttachmentReader.NICHT_SCHREIBBAR, ContactSync.applyChange(stand(0, *Array(400) { zeile }), false, { null }, anwenden))
        // The byte budget counts the whole batch: two rows of 400 KB pass one by one, not together.
        val gross = KontaktZeile(Phone.CONTENT_ITEM_TYPE, listOf("x".repeat(400_000)))
        // One large row gives two operations, the raw contact insert and the row itself.
        assertEquals(2, ContactSync.buildOperations(stand(0, gross), false).size)
        // Two such rows together exceed the batch's byte budget, so the state is refused as a
        // whole.
        assertEquals(AttachmentReader.NICHT_SCHREIBBAR, ContactSync.applyChange(stand(0, gross, gross), false, { null }, anwenden))
        // A photo value that does not decode as Base64 makes the state unwritable.
        assertEquals(AttachmentReader.NICHT_SCHREIBBAR, ContactSync.applyChange(stand(0, KontaktZeile(Photo.CONTENT_ITEM_TYPE, List(14) { "" } + "kein base64!")), false, { null }, anwenden))
        // A phone row with 16 values is refused, while the photo rows above carry 15.
        assertEquals(AttachmentReader.NICHT_SCHREIBBAR, ContactSync.applyChange(stand(0, KontaktZeile(Phone.CONTENT_ITEM_TYPE, List(16) { "1" })), false, { null }, anwenden))
        // None of the refused states left a raw contact in the provider.
        assertEquals(0, resolver.query(RawContacts.CONTENT_URI, null, null, null, null)!!.use { it.count })
    }

    @Test
    fun rawContactsOfOneContactAreMergedInTheOrderTheyCome() {
        val zweite = KontaktDaten(firstName = "Anne", company = "Acme", phones = listOf(KontaktWert("0170 1"), KontaktWert("0171 2")), groups = listOf("Verein", "arbeit"))
        val andere = KontaktDaten(firstName = "Bo")
        // Input order: raw 4 with contact 1, raw 9 with contact 2, then raw 3 with contact 1 and
        // change time 8.
        val merged = ContactSync.mergeRecords(arrayListOf(kontakt(4, ann), kontakt(9, andere, contactId = 2), kontakt(3, zweite, geaendert = 8)))
        // One result per contact id, in the order the ids first appear.
        assertEquals(listOf(1L, 2L), merged.map { it.contactId })
        val eins = merged.first()
        // The merged contact reports raw contact 3, while its lookup key below stays the first raw
        // contact's.
        assertEquals(3L, eins.rawContactId)
        assertEquals(setOf(4L, 3L), eins.rawContactIds)
        assertEquals("lk4", eins.lookupKey)
        // The change time is 8, the second raw contact's, not the first one's 5.
        assertEquals(8L, eins.providerChanged)
        // The first raw contact's values stay; the others fill what it lacks and add their list entries.
        assertEquals(ann.copy(company = "Acme", phones = listOf(KontaktWert("0170 1"), KontaktWert("0171 2")), groups = listOf("Arbeit", "Verein")), eins.details)
        // Unknown groups of one raw contact make the contact's groups unknown; an unknown change time makes it 0.
        val unbekannt = ContactSync.mergeRecords(arrayListOf(kontakt(4, ann), kontakt(3, zweite.copy(groups = null), geaendert = 0))).single()
        assertNull(unbekannt.details.groups)
        assertEquals(0L, unbekannt.providerChanged)
    }
}
