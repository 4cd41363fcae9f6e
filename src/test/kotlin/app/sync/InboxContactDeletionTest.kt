/*
 * Tests accepting a contact deletion from the inbox with AppActionFunction mode 8. A raw contact
 * is created through LocalContactsProvider with contact permissions granted and traced by
 * KontaktSpur for release f1 of partner p1, while the tree already holds deletion state version 3.
 * Inbox entry e1 carries version 2 and e2 version 4. Accepting e1 only takes it out of the inbox;
 * accepting e2 deletes the contact, drops the trace, stores version 4 with its source and change
 * time, and removes the duplicate suggestion that paired with the deleted raw contact.
 */
package app.sync

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import androidx.test.core.app.ApplicationProvider
import app.contact.CategoryHost
import app.contact.ContactWriter
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import io.gitlab.sylanor.magnolienotes.daten.KontaktLoeschStand
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur
import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.contacts.LocalContactsProvider

/** A partner's contact deletion accepted from the inbox: only one newer than the known deletion state deletes the traced contact. */
@RunWith(RobolectricTestRunner::class)
class InboxContactDeletionTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Builds an inbox entry of kind kontakt_loeschen from p1 whose payload differs only in
     * version; quelle q and geaendert 5 are what the stored deletion state takes over.
     */
    private fun loeschung(id: String, version: Int) = Eingangsstueck(id, "kontakt_loeschen", "p1", "",
        """{"art":"kontakt_loeschen","fassung":1,"freigabeId":"f1","version":$version,"quelle":"q","geaendert":5}""", 0)

    @Test
    fun anOlderDeletionOnlyLeavesTheInboxAndANewerOneDeletesTheContact() {
        runBlocking { app.awaitReady() }
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS)
        val host = CategoryHost.getInstance(app)
        // Inserting a raw contact under an account name gives the row id used for reading it back
        // and for the trace.
        val roh = ContentUris.parseId(app.contentResolver.insert(RawContacts.CONTENT_URI, ContentValues().apply { put(RawContacts.ACCOUNT_NAME, "a") })!!)
        val spur = KontaktSpur(ContactWriter(app).readContact(roh)!!.lookupKey, roh, "f1", partner = "p1")
        host.ablage.aendereBaum {
            it.copy(kontaktSpuren = listOf(spur), kontaktLoeschStaende = listOf(KontaktLoeschStand("p1", "f1", 3)), eingang = listOf(loeschung("e1", 2), loeschung("e2", 4)),
                kontaktVorschlaege = listOf(KontaktVorschlag("d1", "p1", "dublette", rawContactId = 90, andereRawContactId = roh), KontaktVorschlag("d2", "p1", "dublette", rawContactId = 90, andereRawContactId = 91)))
        }

        // Version 2 is below the known 3, so the contact must survive.
        AppActionFunction(host, 8)("e1")
        assertNotNull(ContactWriter(app).readContact(roh))
        AppActionFunction(host, 8)("e2")
        assertNull(ContactWriter(app).readContact(roh))
        val baum = host.ablage.baum.value
        // Both inbox entries are gone, the trace is removed and the deletion state is raised from
        // 3 to 4 with source q and time 5.
        assertEquals(Triple(emptyList<Any>(), emptyList<Any>(), listOf(KontaktLoeschStand("p1", "f1", 4, "q", 5))), Triple(baum.eingang, baum.kontaktSpuren, baum.kontaktLoeschStaende))
        // The partner's duplicates lose the pair with the deleted contact (SuggestionFilter mode 1).
        assertEquals(listOf("d2"), baum.kontaktVorschlaege.map { it.id })
    }
}
