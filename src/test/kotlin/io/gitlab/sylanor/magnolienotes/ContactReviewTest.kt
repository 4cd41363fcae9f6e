/*
 * Drives the review of a partner's contact cards on MainActivity's partners tab. Contacts are
 * written to and read from LocalContactsProvider through ContactWriter. Each test seeds Ablage's
 * tree with inbox entries, cards, traces or suggestions, then clicks through the review. It checks
 * the resulting raw contacts, traces, rejections and remaining cards. One test calls CategoryHost
 * directly, so that a contact can be changed between the preview and the takeover. Since review
 * work finishes off the test's step, `warte` idles and polls until the stored state shows the
 * outcome.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.contact.AndroidContact
import app.contact.ContactWriter
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import app.contact.AppException
import app.contact.CategoryHost
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.contacts.LocalContactsProvider

/** The review of a partner's contact cards on the partners tab, writing into the contacts stand-in. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ContactReviewTest {
    /**
     * The compose rule runs its coroutines on Dispatchers.Main.
     */
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.Dispatchers.Main)

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    /**
     * Read anew on each access, so each use gets the store and writer for the current app.
     */
    private val ablage get() = Ablage.hole(app)
    private val writer get() = ContactWriter(app)

    @Before
    fun kontakte() {
        // The contacts provider must be registered before the app starts, so its first contact
        // queries reach it.
        Robolectric.buildContentProvider(LocalContactsProvider::class.java).create(ContactsContract.AUTHORITY)
        app.bereitOhneEinfuehrung()
    }

    /**
     * Card details with one phone number. The birthday is an empty string unless one is given.
     */
    private fun daten(vorname: String, nachname: String, telefon: String, geburtstag: String = "") =
        KontaktDaten(firstName = vorname, lastName = nachname, birthday = geburtstag, phones = listOf(KontaktWert(telefon)))

    /**
     * Builds an incoming card from partner p1 at version 1, with source "q-" plus the id and the
     * details as JSON.
     */
    private fun karte(id: String, daten: KontaktDaten) = KontaktEingang(id, "p1", 1, "q-$id", Json.encodeToString(KontaktDaten.serializer(), daten))

    /**
     * Lists every raw contact ordered by _ID and reads each one through the writer. Every listed
     * row must be readable, or the `!!` throws.
     */
    private fun adressbuch(): List<AndroidContact> = app.contentResolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID), null, null, RawContacts._ID)!!
        .use { c -> buildList { while (c.moveToNext()) add(writer.readContact(c.getLong(0))!!) } }

    /**
     * Launches the activity, opens the partners tab, runs the block, and closes the activity when
     * the block ends.
     */
    private fun partnerTab(block: () -> Unit) = ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use {
        rule.onNodeWithText("Partner").performClick()
        block()
    }

    /**
     * Sends OnClick straight to the node instead of a touch, which also reaches nodes that a touch
     * would not.
     */
    private fun klick(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Limits the match to nodes inside a dialog, for texts that also appear outside it.
     */
    private fun imDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Idles before each check and fails after 10 seconds.
     */
    private fun warte(bedingung: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); bedingung() }

    private fun zeigt(text: String) = warte { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun importedCardsOpenTheReviewAndASafeGroupIsApplied() {
        // One card in an inbox entry of kind kontakt_sync, with id k1, version 3 and source q1.
        val karten = JsonArray(listOf(buildJsonObject {
            put("freigabeId", "k1"); put("version", 3); put("quelle", "q1")
            put("kontakt", Json.encodeToJsonElement(KontaktDaten.serializer(), daten("Anna", "Berg", "0301")))
        }))
        val inhalt = buildJsonObject { put("art", "kontakt_sync"); put("fassung", 1); put("karten", karten) }
        ablage.aendereBaum { it.copy(eingang = listOf(Eingangsstueck("e1", "kontakt_sync", "p1", "Bert", inhalt.toString(), 0))) }
        partnerTab {
            klick("Anhang")
            // Status SICHER (2131427482): no contact of that name is there yet.
            zeigt("2131427482 · Anna Berg")
            // Applies the review, and the card leaves the incoming list once it has been written.
            klick("2131427465")
            warte { ablage.baum.value.kontaktEingang.isEmpty() }
        }
        // Exactly one raw contact was created from the card.
        val kontakt = adressbuch().single()
        assertEquals(listOf("Anna", "Berg", listOf(KontaktWert("0301"))), listOf(kontakt.details.firstName, kontakt.details.lastName, kontakt.details.phones))
        // The card leaves its trace to the contact it went into.
        assertEquals(listOf("k1" to kontakt.rawContactId), ablage.baum.value.kontaktSpuren.map { it.freigabeId to it.rawContactId })
    }

    @Test
    fun aGroupTakenOverIntoItsTracedContactKeepsTheOwnBirthNameWhenChosen() {
        // A null second argument writes a new contact, and the returned value serves as its raw
        // id.
        val eva = writer.write(daten("Eva", "Falk", "555"), null)
        // The trace links the existing contact to card k1 from p1, so the group targets it even
        // though the card carries a different last name.
        val spur = KontaktSpur(writer.readContact(eva)!!.lookupKey, eva, "k1", partner = "p1")
        ablage.aendereBaum { it.copy(kontaktSpuren = listOf(spur), kontaktEingang = listOf(karte("k1", daten("Eva", "Berg", "666")))) }
        partnerTab {
            zeigt("2131427482 · Eva Berg")
            // The group's last switch (EntryFlagUpdater 1): the birth name is kept.
            rule.onAllNodes(isToggleable() and hasAnyAncestor(isDialog())).onLast().performSemanticsAction(SemanticsActions.OnClick)
            imDialog("2131427465")
            warte { ablage.baum.value.kontaktEingang.isEmpty() }
        }
        // The own last name is kept, and the phone numbers become the card's first, then the
        // contact's own.
        assertEquals("Falk" to listOf("666", "555"), writer.readContact(eva)!!.details.let { it.lastName to it.phones.map { p -> p.wert } })
    }

    @Test
    fun aTakeoverWritesNothingWhenItsTargetChangedSinceItsPreview() {
        val carl = writer.write(daten("Carl", "Dorn", "111"), null)
        val motor = CategoryHost.getInstance(app)
        ablage.aendereBaum { it.copy(kontaktEingang = listOf(karte("k1", daten("Carl", "Dorn", "222")))) }
        // Opens the preview while the contact still has its first number.
        val offen = motor.uebernahmeOeffnen(ablage.baum.value.kontaktEingang)
        // Writing with the captured row changes the same contact after the preview was taken.
        writer.write(daten("Carl", "Dorn", "333"), writer.captureRows("test", listOf(carl)).single())
        // The takeover throws AppException, the contact keeps the later number, and the card stays
        // in the incoming list.
        assertThrows(AppException::class.java) { motor.kontakteUebernehmen(offen.vorschau, offen.vorschau.transfers.map { motor.kontaktWahl(it, false) }) }
        assertEquals(listOf("333"), writer.readContact(carl)!!.details.phones.map { it.wert })
        assertEquals(1, ablage.baum.value.kontaktEingang.size)
    }

    @Test
    fun aConflictIsMergedAndAGroupToCheckIsSkipped() {
        val carl = writer.write(daten("Carl", "Dorn", "111", "1980-01-01"), null)
        val eva = writer.write(daten("Eva", "Falk", "555"), null)
        ablage.aendereBaum { it.copy(kontaktEingang = listOf(karte("k1", daten("Carl", "Dorn", "222", "1981-02-02")), karte("k2", daten("Eva", "Falk", "666")))) }
        partnerTab {
            // Carl's birthday differs (KONFLIKT, 2131427468), Eva's name alone matches (PRUEFEN, 2131427480).
            zeigt("2131427468 · Carl Dorn")
            rule.onNodeWithText("2131427480 · Eva Falk").assertExists()
            klick("2131427467")
            // Waits for the merge to consume one card and for the merged group's line to leave the
            // review.
            warte { ablage.baum.value.kontaktEingang.size == 1 && rule.onAllNodes(hasText("2131427468 · Carl Dorn")).fetchSemanticsNodes().isEmpty() }
            zeigt("2131427480 · Eva Falk")
            klick("2131427416")
            warte { ablage.baum.value.kontaktEingang.isEmpty() }
        }
        // Merged: the partner's birthday, both numbers; the skipped card is rejected and Eva stays as she was.
        val gemischt = writer.readContact(carl)!!.details
        assertEquals("1981-02-02" to listOf("222", "111"), gemischt.birthday to gemischt.phones.map { it.wert })
        assertEquals(listOf("555"), writer.readContact(eva)!!.details.phones.map { it.wert })
        assertEquals(listOf("k2"), ablage.baum.value.kontaktAblehnungen.map { it.freigabeId })
        // Neither the merge nor the skip added a contact.
        assertEquals(2, adressbuch().size)
    }

    @Test
    fun theSafeGroupsAreAcceptedThenAllCardsAtOnceOnceNewCardsReopenTheClosedReview() {
        writer.write(daten("Eva", "Falk", "555"), null)
        ablage.aendereBaum { it.copy(kontaktEingang = listOf(karte("k1", daten("Anna", "Berg", "1")), karte("k2", daten("Eva", "Falk", "666")))) }
        partnerTab {
            zeigt("2131427480 · Eva Falk")
            // Accepts only the safe group: the card for a new contact is consumed, and the one for
            // an existing name stays.
            klick("2131427452")
            warte { ablage.baum.value.kontaktEingang.map { it.freigabeId } == listOf("k2") }
            // Going back closes the review while one card is still open.
            imDialog("Zurück")
            warte { rule.onAllNodes(hasText("2131427480 · Eva Falk")).fetchSemanticsNodes().isEmpty() }
            // A new card added to the store reopens the review, which now lists the new safe
            // group.
            ablage.aendereBaum { it.copy(kontaktEingang = it.kontaktEingang + karte("k3", daten("Gerd", "Hahn", "2"))) }
            zeigt("2131427482 · Gerd Hahn")
            // Confirming at this point takes over all remaining cards together.
            imDialog("Bestätigen")
            warte { ablage.baum.value.kontaktEingang.isEmpty() }
        }
        // Eva's card went into the one contact of her name.
        assertEquals(setOf("Anna Berg" to listOf("1"), "Eva Falk" to listOf("666", "555"), "Gerd Hahn" to listOf("2")),
            adressbuch().map { it.details.firstName + " " + it.details.lastName to it.details.phones.map { p -> p.wert } }.toSet())
    }

    @Test
    fun aCardOfANameTwiceInTheContactsIsSuggestedAsADuplicateThatOpensTheContactOrIsDropped() {
        // Two contacts with the same name. Their lookup keys are what opening the contact may use.
        val paar = listOf(writer.write(daten("Ina", "Jung", "1"), null), writer.write(daten("Ina", "Jung", "2"), null)).map { writer.readContact(it)!!.lookupKey }
        val karten = JsonArray(listOf(buildJsonObject {
            put("freigabeId", "k1"); put("version", 1); put("quelle", "q1")
            put("kontakt", Json.encodeToJsonElement(KontaktDaten.serializer(), daten("Ina", "Jung", "3")))
        }))
        // The card's name matches both contacts, which turns it into a duplicate suggestion
        // instead of a review group.
        val inhalt = buildJsonObject { put("art", "kontakt_sync"); put("karten", karten) }
        ablage.aendereBaum { it.copy(eingang = listOf(Eingangsstueck("e1", "kontakt_sync", "p1", "Bert", inhalt.toString(), 0))) }
        partnerTab {
            klick("Anhang")
            zeigt("Zusammenführen")
            klick("Zusammenführen")
            // The contact opens in the contacts app (AppActionFunction kind 4), by its lookup key.
            assertTrue(shadowOf(app).nextStartedActivity.data!!.lastPathSegment in paar)
            // Dropping the suggestion removes it from the store.
            klick("Als Entwurf")
            warte { ablage.baum.value.kontaktVorschlaege.isEmpty() }
        }
    }

    @Test
    fun aDuplicatePairIsKeptTogetherFromTheSuggestions() {
        // Two raw contacts with the same name, linked by one suggestion of kind "dublette".
        val (a, b) = writer.write(daten("Ina", "Jung", "1"), null) to writer.write(daten("Ina", "Jung", "2"), null)
        ablage.aendereBaum { it.copy(kontaktVorschlaege = listOf(KontaktVorschlag("d1", "p1", "dublette", "Ina Jung", a, andereRawContactId = b))) }
        partnerTab {
            klick("Rechte Seite übernehmen")
            warte { ablage.baum.value.kontaktVorschlaege.isEmpty() }
        }
        // Keeping the pair together joins both raw contacts under one contactId.
        assertEquals(writer.readContact(a)!!.contactId, writer.readContact(b)!!.contactId)
    }
}
