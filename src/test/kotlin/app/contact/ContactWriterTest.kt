/*
 * Before each test, builds one raw contact in LocalContactsProvider. It has a source id, a group,
 * and data rows for a structured name, a phone, an organization, a birthday and an anniversary
 * event, a nickname, a photo and a group membership. readContact maps those rows to KontaktDaten.
 * captureRows records the current rows of the listed raw contacts that exist. restore writes
 * captured states back and returns one AttachmentReader result per state. A raw contact that was
 * deleted in full comes back with every field, while one changed since capture is left as it is
 * and reported as KONFLIKT.
 */
package app.contact

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.contacts.LocalContactsProvider

/** A raw contact read from the provider, captured and written back: a deleted one comes back whole, a changed one is a conflict. */
@RunWith(RobolectricTestRunner::class)
class ContactWriterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val resolver = context.contentResolver
    private val writer = ContactWriter(context)
    /**
     * Set by the setup method and read by zeile, so every inserted row belongs to that raw
     * contact.
     */
    private var rawId = 0L

    /**
     * Inserts one data row for the current raw contact. ByteArray values are stored as blobs and
     * every other value as text through toString, so the type constants are stored as strings.
     */
    private fun zeile(mime: String, vararg spalten: Pair<String, Any>) = resolver.insert(Data.CONTENT_URI, ContentValues().apply {
        put(Data.RAW_CONTACT_ID, rawId)
        put(Data.MIMETYPE, mime)
        for ((spalte, wert) in spalten) if (wert is ByteArray) put(spalte, wert) else put(spalte, wert.toString())
    })

    @Before
    fun kontakt() {
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        // Only a source id is set; the account name stays null, which restore must keep.
        rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, ContentValues().apply { put(RawContacts.SOURCE_ID, "s1") })!!)
        // The group's row id, stored below in the membership row so that readContact can resolve
        // it to the title.
        val gruppe = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, ContentValues().apply { put(Groups.TITLE, "Verein") })!!)
        // In data1 to data5 the structured name holds the display name, given name, family name,
        // prefix and middle name. The prefix and middle name are what readContact keeps in the N
        // line.
        zeile(StructuredName.CONTENT_ITEM_TYPE, "data1" to "Dr. Ann M. Lee", "data2" to "Ann", "data3" to "Lee", "data4" to "Dr.", "data5" to "Marie")
        zeile(Phone.CONTENT_ITEM_TYPE, "data1" to "0170 1", "data2" to Phone.TYPE_MOBILE)
        zeile(Organization.CONTENT_ITEM_TYPE, "data1" to "Acme", "data4" to "Leitung")
        zeile(Event.CONTENT_ITEM_TYPE, "data1" to "1990-05-01", "data2" to Event.TYPE_BIRTHDAY)
        zeile(Event.CONTENT_ITEM_TYPE, "data1" to "2015-06-20", "data2" to Event.TYPE_ANNIVERSARY)
        zeile(Nickname.CONTENT_ITEM_TYPE, "data1" to "Annie")
        zeile(Photo.CONTENT_ITEM_TYPE, "data15" to byteArrayOf(7, 8, 9))
        zeile(GroupMembership.CONTENT_ITEM_TYPE, "data1" to gruppe)
    }

    @Test
    fun aContactIsReadWithItsNamePartsGroupsAndEventsAndComesBackWholeAfterADelete() {
        val gelesen = writer.readContact(rawId)!!
        // The birthday event maps to birthday and the anniversary to jubilaeum, the nickname
        // becomes alias, and the membership resolves to the group title.
        assertEquals(KontaktDaten(firstName = "Ann", lastName = "Lee", company = "Acme", jobTitle = "Leitung", birthday = "1990-05-01",
            phones = listOf(KontaktWert("0170 1")), displayName = "Dr. Ann M. Lee", vcardNames = listOf("N:Lee;Ann;Marie;Dr.;"),
            groups = listOf("Verein"), alias = "Annie", jubilaeum = "2015-06-20"), gelesen.details)
        // In this provider the lookup key is r followed by the raw id.
        assertEquals("r$rawId", gelesen.lookupKey)

        // rawId + 99 does not exist and is skipped, so only one state is captured.
        val staende = writer.captureRows("delete", listOf(rawId, rawId + 99))
        assertEquals(listOf(rawId), staende.map { it.rawContactId })
        // Deletes the raw contact and then every data row, so nothing of it remains.
        resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId), null, null)
        resolver.delete(Data.CONTENT_URI, null, null)
        // readContact returns null for a raw contact that is gone.
        assertNull(writer.readContact(rawId))

        assertEquals(listOf(AttachmentReader.WIEDERHERGESTELLT), writer.restore(staende))
        // The restored raw contact has a new id, a null account name and the original source id.
        val neu = resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.SOURCE_ID), null, null, null)!!
            .use { it.moveToFirst(); assertNull(it.getString(1)); assertEquals("s1", it.getString(2)); it.getLong(0) }
        // The details read back equal those read before the delete, so restore writes every field
        // readContact reads.
        assertEquals(gelesen.details, writer.readContact(neu)!!.details)
        // The photo blob comes back byte for byte.
        assertArrayEquals(byteArrayOf(7, 8, 9), resolver.query(Data.CONTENT_URI, arrayOf(Photo.PHOTO), "mimetype=?", arrayOf(Photo.CONTENT_ITEM_TYPE), null)!!
            .use { it.moveToFirst(); it.getBlob(0) })
    }

    @Test
    fun aContactChangedSinceItWasCapturedIsAConflictAndKeepsItsChange() {
        val staende = writer.captureRows("delete", listOf(rawId))
        // A second phone row added after capture makes the raw contact differ from its captured
        // state.
        zeile(Phone.CONTENT_ITEM_TYPE, "data1" to "0171 2")
        assertEquals(listOf(AttachmentReader.KONFLIKT), writer.restore(staende))
        // The conflict left the contact as changed: both phone numbers remain.
        assertEquals(listOf("0170 1", "0171 2"), writer.readContact(rawId)!!.details.phones.map { it.value })
    }
}
