/*
 * Drives a contact restore end to end under Robolectric. It writes a raw contact with a name row
 * and a phone row into LocalContactsProvider, then captures those rows with
 * ContactWriter.captureRows and stores them with JournalWriter.record. Next it deletes the raw
 * contact, opens the settings tab and taps the restore and its two confirmations. The capture must
 * come before the delete, because afterwards there are no rows left to read. At the end it
 * compares the restored contact's details with the details read before the delete.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.contact.ContactWriter
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.contacts.LocalContactsProvider

/** A contact journaled before its deletion comes back into the contacts provider from the settings tab's journal. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ContactsJournalTest {
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun aDeletedContactIsRestoredFromTheJournal() {
        // Fails the test early unless awaitReady reports that the app's startup finished.
        assertTrue(runBlocking { app.awaitReady() })
        // Registers LocalContactsProvider under ContactsContract.AUTHORITY so resolver calls on
        // contacts URIs reach it, which has to happen before the first insert.
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        val resolver = app.contentResolver
        // The returned URI ends in the new row id, which parseId extracts; a null URI throws here
        // through !!.
        val rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, ContentValues().apply { put(RawContacts.ACCOUNT_NAME, "ann@example.org") })!!)
        // Each pair is a MIME type and the values for its data columns in order: the name row
        // fills three columns, the phone row one.
        for ((mime, werte) in listOf(StructuredName.CONTENT_ITEM_TYPE to listOf("Ann Lee", "Ann", "Lee"), Phone.CONTENT_ITEM_TYPE to listOf("0170 1"))) {
            resolver.insert(Data.CONTENT_URI, ContentValues().apply {
                put(Data.RAW_CONTACT_ID, rawId)
                put(Data.MIMETYPE, mime)
                // Index 0 goes to data1, so the name row's data1, data2 and data3 hold the
                // display, given and family name.
                werte.forEachIndexed { i, wert -> put("data${i + 1}", wert) }
            })
        }
        // These details are the baseline that the restored contact must equal at the end.
        val vorher = ContactWriter(app).readContact(rawId)!!.details
        // As a partner's delete request does it: the rows go into the journal, then the raw contact is deleted.
        JournalWriter.getInstance(app).record("contact-delete", "contact-delete:p1:k1:1", ContactWriter(app).captureRows("delete", listOf(rawId)))
        // After this delete, the journal holds the only copy of the rows.
        resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId), null, null)
        // Both preference writes use commit, which writes synchronously, so the values are on disk
        // before the activity starts.
        app.getSharedPreferences("magnolie_ui_settings", 0).edit().putBoolean("onboarding_completed_v1", true).commit()
        app.getSharedPreferences("wiederherstellungsjournal", 0).edit().putString("interval", "AUS").commit()

        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The journal entry is listed under the kind string given to record.
            rule.onNodeWithText("contact-delete").assertExists()
            // The entry's restore (its row's main button), its confirmation and the overwrite confirmation.
            rule.onNode(hasText("2131427645") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            // Each round taps the last matching clickable node, taken as the newest dialog's
            // button; the two rounds cover the restore confirmation and the overwrite
            // confirmation.
            repeat(2) { rule.onAllNodes(hasText("2131427419") and hasClickAction()).let { knoepfe -> knoepfe[knoepfe.fetchSemanticsNodes().size - 1].performSemanticsAction(SemanticsActions.OnClick) } }
            // Polls for up to five seconds while the restore runs; the toast counts the restored
            // contacts against those attempted.
            rule.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Kontakte wiederhergestellt: 1 von 1" }
        }
        // The restored contact is looked up afresh, through the first raw contact the provider
        // lists, rather than by rawId.
        val neu = resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID), null, null, null)!!.use { it.moveToFirst(); it.getLong(0) }
        // Comparing whole details objects checks every restored field at once, and the firstName
        // check confirms the baseline was not empty.
        assertEquals(vorher, ContactWriter(app).readContact(neu)!!.details)
        assertEquals("Ann", vorher.firstName)
    }
}
