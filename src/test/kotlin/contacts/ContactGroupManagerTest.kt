/*
 * Exercises ContactGroupManager's rename against ContactsContract groups served by
 * LocalContactsProvider. Before each test, one raw contact and three groups are set up in the
 * contact's account: the contact belongs to two of them, and one of those is read-only.
 * planRenameGroup checks the new title against the groups as they are read and returns a plan.
 * applyRenamePlan writes that plan as a batch, which fails with OperationApplicationException and
 * leaves the titles unchanged if the groups changed in between. The helpers record each group's id
 * by title and read a title back by id.
 */
package contacts

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.Groups
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.contacts.LocalContactsProvider

/** A contact group renamed in the contact's account: planned against the groups as read, applied in one checked batch. */
@RunWith(RobolectricTestRunner::class)
class ContactGroupManagerTest {
    private val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
    private val manager = ContactGroupManager(resolver)
    /**
     * Raw contact id, set anew before each test.
     */
    private var kontakt = 0L
    /**
     * Maps group title to row id, filled by `gruppe` as each group is inserted.
     */
    private val gruppen = HashMap<String, Long>()

    /**
     * Inserts a group in the same account as the contact. A value of 1 for `schreibgeschuetzt`
     * sets the read-only flag.
     */
    private fun gruppe(titel: String, schreibgeschuetzt: Int = 0) = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, ContentValues().apply {
        put(Groups.TITLE, titel)
        put(Groups.ACCOUNT_NAME, "anna@example.org")
        put(Groups.ACCOUNT_TYPE, "com.example")
        put(Groups.GROUP_IS_READ_ONLY, schreibgeschuetzt)
    })!!).also { gruppen[titel] = it }

    /**
     * Reads one group's title by id. The row must exist, since the first row is read without a
     * check.
     */
    private fun titel(id: Long) = resolver.query(ContentUris.withAppendedId(Groups.CONTENT_URI, id), arrayOf(Groups.TITLE), null, null, null)!!
        .use { it.moveToFirst(); it.getString(0) }

    @Before
    fun kontaktInZweiGruppen() {
        // Registers the provider under the contacts authority, which must happen before any insert
        // so that the resolver calls reach it.
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        kontakt = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.RawContacts.ACCOUNT_NAME, "anna@example.org")
            put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.example")
        })!!)
        // This group exists in the account, but the contact is not a member of it. It only serves
        // for the title clash.
        gruppe("Familie")
        // The loop variable holds group ids. The contact becomes a member of the writable group
        // and of the read-only group.
        for (titel in listOf(gruppe("Arbeit"), gruppe("Firma", schreibgeschuetzt = 1))) {
            resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Data.RAW_CONTACT_ID, kontakt)
                put(ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                put(GroupMembership.GROUP_ROW_ID, titel)
            })
        }
    }

    @Test
    fun renameChangesTheTitle() {
        val plan = manager.planRenameGroup(kontakt, "Arbeit", "Büro")
        // The apply step returns the id of the renamed group.
        assertEquals(gruppen["Arbeit"], manager.applyRenamePlan(plan, ArrayList()))
        assertEquals("Büro", titel(gruppen.getValue("Arbeit")))
        // The member titles come back in the order the collector produces: the renamed writable
        // group first, then the read-only one, and never the group the contact is not in.
        assertEquals(listOf("Büro", "Firma"), ContactGroupManager.collectGroupMembers(kontakt, manager.queryGroupMemberships(setOf(kontakt)),
            manager.queryAllGroups().associateByTo(LinkedHashMap()) { it.id }))
    }

    @Test
    fun clashReadOnlyAndAChangeSinceThePlanAreRefused() {
        // The new title differs from an existing one only in case, yet it is still refused as a
        // clash.
        assertEquals("contact_group_title_exists",
            assertThrows(IllegalArgumentException::class.java) { manager.planRenameGroup(kontakt, "Arbeit", "familie") }.message)
        assertEquals("contact_group_title_readonly",
            assertThrows(IllegalArgumentException::class.java) { manager.planRenameGroup(kontakt, "Firma", "Betrieb") }.message)

        // The plan is made first, and the later insert of another group changes the account's
        // groups, so applying the older plan must throw and leave the title as it was.
        val plan = manager.planRenameGroup(kontakt, "Arbeit", "Büro")
        gruppe("Verein")
        assertThrows(OperationApplicationException::class.java) { manager.applyRenamePlan(plan, ArrayList()) }
        assertEquals("Arbeit", titel(gruppen.getValue("Arbeit")))
    }
}
