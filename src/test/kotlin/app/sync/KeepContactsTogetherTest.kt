/*
 * Tests MergeDuplicatesAction on three suggestions about two raw contacts a and b. The action on
 * l1, whose kind is loeschen, writes no journal entry. The action on d2, which pairs a with
 * itself, journals the pair but leaves a and b in separate contacts and keeps d2. Only d1 joins
 * both raw contacts under one contact id and is then removed from the suggestions. The journal
 * ends with one contact-keep-together entry per duplicate, holding the raw ids a, a and a, b.
 */
package app.sync

import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import androidx.test.core.app.ApplicationProvider
import app.contact.CategoryHost
import app.contact.ContactWriter
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag
import io.gitlab.sylanor.magnolienotes.journal.Journal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.contacts.LocalContactsProvider

/** A duplicate suggestion kept together: journaled first, then both raw contacts become one contact and the suggestion is done. */
@RunWith(RobolectricTestRunner::class)
class KeepContactsTogetherTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Inserts a raw contact whose account name is name and returns its row id.
     */
    private fun roh(name: String) = ContentUris.parseId(app.contentResolver.insert(RawContacts.CONTENT_URI, ContentValues().apply { put(RawContacts.ACCOUNT_NAME, name) })!!)
    /**
     * The contact id is the aggregate that both raw contacts share once they are kept together.
     */
    private fun kontaktId(rawId: Long) = ContactWriter(app).readContact(rawId)!!.contactId

    @Test
    fun onlyADuplicateSuggestionOfTwoRawContactsIsKeptTogether() {
        runBlocking { app.awaitReady() }
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        val host = CategoryHost.getInstance(app)
        val (a, b) = roh("a@example.org") to roh("b@example.org")
        Ablage.hole(app).aendereBaum {
            it.copy(kontaktVorschlaege = listOf(
                KontaktVorschlag("d1", art = "dublette", rawContactId = a, andereRawContactId = b),
                KontaktVorschlag("d2", art = "dublette", rawContactId = a, andereRawContactId = a),
                KontaktVorschlag("l1", art = "loeschen", rawContactId = a, andereRawContactId = b),
            ))
        }
        runBlocking { MergeDuplicatesAction(host, "l1")() }
        // The journal is still empty after l1, so the two later entries come only from d2 and d1.
        assertEquals(emptyList<Any>(), Journal.get(app).entries().value)

        // A pair of one raw contact is journaled but not kept together, and the suggestion stays.
        runBlocking { MergeDuplicatesAction(host, "d2")() }
        assertNotEquals(kontaktId(a), kontaktId(b))
        runBlocking { MergeDuplicatesAction(host, "d1")() }
        assertEquals(kontaktId(a), kontaktId(b))
        assertEquals(listOf("d2", "l1"), Ablage.hole(app).baum.value.kontaktVorschlaege.map { it.id })
        val eintraege = Journal.get(app).entries().value
        assertEquals(listOf("contact-keep-together", "contact-keep-together"), eintraege.map { it.reason })
        // Compared as a set, since the order of the journal's entries is not checked.
        assertEquals(setOf(listOf(a, a), listOf(a, b)), eintraege.map { e -> Journal.get(app).readKontakte(e).contacts.map { it.rawContactId } }.toSet())
    }
}
