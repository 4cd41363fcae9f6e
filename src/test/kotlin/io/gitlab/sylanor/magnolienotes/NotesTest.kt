/*
 * Drives the notes tab, the trash and the list settings through a launched MainActivity and checks
 * the outcome in Ablage. Tests seed the store with setzeNotiz, setzePapierkorb or ersetzeBestand,
 * then launch through starte and act on Compose nodes. They then wait on entwurf, the open draft,
 * or on bestand, the saved notes and trash. File picks and exports are answered through
 * Robolectric's activity shadows, and toasts are read from ShadowToast. Publishing talks to a
 * local HTTP server whose address is written into the server settings.
 */
package io.gitlab.sylanor.magnolienotes

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Notizbuch
import app.deletion.EntryKind
import app.ui.ListViewPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.app.Activity
import android.net.Uri
import java.io.File

/** The notes tab from the start: a new note is typed, saved, listed and kept across a reload of the store; attachments. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class NotesTest {
    // Effects resume on the test's main-thread dispatcher, as on Android's main thread.
    @get:Rule
    val rule = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Readies the app and launches without waiting for idle; callers close the scenario through
     * use.
     */
    private fun starte(): ActivityScenario<MainActivity> {
        app.bereitOhneEinfuehrung()
        return ActivityScenario.launch(Intent(app, MainActivity::class.java))
    }

    /** Picks [bytes] as a file through the editor's attachment button and returns the toast shown, if any. */
    private fun haengeAn(szenario: ActivityScenario<MainActivity>, name: String, bytes: ByteArray): String? {
        // The bytes go to a cache file, which is handed over as a file Uri.
        val datei = File(app.cacheDir, name).apply { writeBytes(bytes) }
        // Counts taken before the pick: a refusal adds a toast, while an accepted file changes the
        // draft's attachment count, and the wait below ends on either.
        val toasts = ShadowToast.shownToastCount()
        val anhaenge = Ablage.hole(app).entwurf.value.notiz?.anhaenge?.size
        rule.onNodeWithText("2131427726").performClick()
        szenario.onActivity { activity ->
            val gestartet = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(gestartet.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(datei)))
        }
        rule.waitUntil(10_000) { ShadowToast.shownToastCount() > toasts || Ablage.hole(app).entwurf.value.notiz?.anhaenge?.size != anhaenge }
        // Only a toast shown during this pick is returned; an accepted file gives null.
        return ShadowToast.getTextOfLatestToast().takeIf { ShadowToast.shownToastCount() > toasts }
    }

    @Test
    fun attachmentsOverTheCapOrOfUnknownTypeAreRefusedAndAPngIsAddedExportedAndRemoved() {
        starte().use { szenario ->
            rule.onNodeWithText("+").performClick()
            // The %PDF- header plus 8 MiB of zeros makes 8,388,613 bytes, which are refused as too
            // large.
            assertEquals("Die Datei ist zu groß für den Import", haengeAn(szenario, "gross.pdf", "%PDF-".toByteArray() + ByteArray(8 * 1024 * 1024)))
            // These bytes are refused as a failed import rather than as too large.
            assertEquals("Import fehlgeschlagen", haengeAn(szenario, "raetsel.bin", ByteArray(64) { 7 }))
            // Eight header bytes followed by 32 zeros, accepted without a toast.
            val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A) + ByteArray(32)
            assertEquals(null, haengeAn(szenario, "bild.png", png))
            // A file Uri has no display name, so the importer names it by its type.
            rule.onNodeWithText("image.png").assertExists()

            val ziel = Uri.parse("content://docs/export.png")
            val geschrieben = java.io.ByteArrayOutputStream()
            // The content Uri is backed by a byte buffer, so the exported bytes can be compared
            // with the imported ones.
            shadowOf(app.contentResolver).registerOutputStream(ziel, geschrieben)
            // Opened in its row (AttachmentRowContent), the attachment is the one exported.
            rule.onNodeWithText("image.png").performSemanticsAction(SemanticsActions.OnClick)
            rule.onNodeWithText("Exportieren").performClick()
            // The export reads the attachment off the main thread before it asks for the target.
            rule.waitUntil(5_000) {
                var gefragt = false
                // peek leaves the request queued, so the block below can still pop it and answer
                // it.
                szenario.onActivity { gefragt = shadowOf(it).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_CREATE_DOCUMENT }
                gefragt
            }
            szenario.onActivity { activity ->
                val gestartet = shadowOf(activity).nextStartedActivityForResult
                // The document's suggested title is the attachment's name.
                assertEquals("image.png", gestartet.intent.getStringExtra(Intent.EXTRA_TITLE))
                shadowOf(activity).receiveResult(gestartet.intent, Activity.RESULT_OK, Intent().setData(ziel))
            }
            // Earlier toasts from this test remain the latest until the export's toast arrives,
            // hence the prefix check.
            rule.waitUntil(5_000) { ShadowToast.getTextOfLatestToast()?.startsWith("Anhang") == true }
            assertEquals("Anhang exportiert", ShadowToast.getTextOfLatestToast())
            // The exported file holds exactly the imported bytes.
            assertTrue(geschrieben.toByteArray().contentEquals(png))
            // The row's remove hands the note the list without the attachment (NotizEditAction), once confirmed.
            rule.onNodeWithText("Entfernen").performClick()
            rule.onNodeWithText("Bestätigen").performClick()
            // The removal is complete once the draft's note has no attachments left.
            rule.waitUntil(5_000) { Ablage.hole(app).entwurf.value.notiz?.anhaenge?.isEmpty() == true }
        }
    }

    @Test
    fun anUnnamedPdfShowsAsSuchAndOnlyTheRemovedAttachmentGoes() {
        assertTrue(runBlocking { app.awaitReady() })
        // One attachment of type pdf with a blank name, and one named image.
        Ablage.hole(app).setzeNotiz(Notiz("n3", titel = "Mappe", anhaenge = listOf(Anhang("p", "", "pdf"), Anhang("b", "bild.png", "image"))))
        starte().use {
            rule.onNodeWithText("Mappe").performClick()
            // A blank name falls back to the numbered label of its type.
            rule.onNodeWithText("2131427740").assertExists()
            // Its remove asks first (EntryContentComposable): cancelled it keeps both, confirmed only the one goes.
            rule.onAllNodesWithText("Entfernen")[0].performClick()
            rule.onNodeWithText("Abbrechen").performClick()
            rule.onAllNodesWithText("Entfernen")[0].performClick()
            // The cancelled dialog removed nothing; the second dialog is still open.
            assertEquals(2, Ablage.hole(app).entwurf.value.notiz?.anhaenge?.size)
            rule.onNodeWithText("Bestätigen").performClick()
            // Once confirmed, only the named image b is left.
            rule.waitUntil(5_000) { Ablage.hole(app).entwurf.value.notiz?.anhaenge?.map { it.id } == listOf("b") }
        }
    }

    @Test
    fun aNotesLabelIsPickedInItsOptionRow() {
        assertTrue(runBlocking { app.awaitReady() })
        Ablage.hole(app).setzeNotiz(Notiz("n4", titel = "Etikett"))
        starte().use {
            rule.onNodeWithText("Etikett").performClick()
            // The chip reads Arbeit, while the draft stores the label as arbeit.
            rule.onNodeWithText("Arbeit").performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).entwurf.value.notiz?.label == "arbeit" }
            // The note's own label shows under the numbered text of a chosen one.
            rule.onNodeWithText("2131427817").assertExists()
        }
    }

    @Test
    fun sharedTextOpensAsANewNote() {
        app.bereitOhneEinfuehrung()
        // Shared by another app: the text reaches the app through the manifest's share filter.
        val teilen = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Geteilter Text")
        // resolveActivity finds the activity that the share filter points at; setting its class
        // makes the intent explicit for the launch.
        teilen.setClassName(app, app.packageManager.resolveActivity(teilen, 0)!!.activityInfo.name)
        ActivityScenario.launch<MainActivity>(teilen).use { szenario ->
            rule.waitUntil(5_000) { Ablage.hole(app).entwurf.value.notiz != null }
            rule.onNodeWithText("Geteilter Text").assertExists()
            rule.onNodeWithText("Speichern").performClick()
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.notizen.isNotEmpty() }
            // After saving, customTarget is expected to be null.
            szenario.onActivity { assertEquals(null, it.customTarget.value) }
        }
        // The stored note's text is exactly the shared text.
        assertEquals(listOf("Geteilter Text"), Ablage.hole(app).bestand.value.notizen.map { it.text })
    }

    @Test
    fun listDisplayChosenFromTheTopBarIsStored() {
        starte().use {
            rule.onNodeWithContentDescription("2131427831").performClick() // the notes tab's list display button
            rule.onNodeWithText("Nach Änderungsdatum").performClick()
            rule.onNodeWithText("Speichern").performClick()
            // Saving closed the list display dialog.
            rule.onNodeWithText("Nach Änderungsdatum").assertDoesNotExist()
        }
        // A fresh ListViewPreferences load reads GEAENDERT for notes, so the choice was stored.
        assertEquals(EntryKind.GEAENDERT, ListViewPreferences(app).load().notizen)
    }

    @Test
    fun aNoteDeletedInTheEditorShowsInTheTrashAndComesBackWithItsAttachments() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // The attachment carries inline data, which must survive the trip through the trash.
        ablage.setzeNotiz(Notiz("n1", titel = "Alt", anhaenge = listOf(Anhang("a1", "bild.png", "image", "data:image/png;base64,AA=="))))
        starte().use {
            rule.onNodeWithText("Alt").performClick()
            // Confirming the delete in the editor moves the note into the trash and out of the
            // list.
            rule.onNodeWithText("Löschen bestätigen").performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.papierkorb.isNotEmpty() }
            rule.onNodeWithText("Alt").assertDoesNotExist()
            rule.onNodeWithText("Einstellungen").performClick()
            // The settings list the trash entry with its title after a colon.
            rule.onNodeWithText(": Alt", substring = true).assertExists()
            // The first node with this numbered text acts on the entry; the trash empties, and the
            // note is back among the notes.
            rule.onAllNodesWithText("2131427419")[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.bestand.value.papierkorb.isEmpty() }
        }
        // The returned note keeps its attachment's id.
        assertEquals(listOf("a1"), ablage.bestand.value.notizen.single().anhaenge.map { it.id })
    }

    @Test
    fun trashEntriesPastTheirRetentionGoAtTheStartAndOneIsDeletedForGoodFromTheTrash() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // Trash on, kept 7 days; the first argument is aktiv and the second aufbewahrungTage, as
        // the later tests read them back.
        ablage.setzePapierkorb(true, 7)
        listOf(Notiz("alt", titel = "Vorige Woche"), Notiz("neu", titel = "Heute")).forEach { ablage.setzeNotiz(it) }
        ablage.loescheNotiz("alt")
        ablage.loescheNotiz("neu")
        // Moves alt's delete time back 8 days (691,200,000 ms), past the 7-day retention, while
        // neu stays fresh.
        val frueher = ablage.bestand.value.let { b -> b.copy(papierkorb = b.papierkorb.map { if (it.notiz!!.id == "alt") it.copy(loeschMs = it.loeschMs - 8 * 86_400_000L) else it }) }
        ablage.ersetzeBestand(frueher)
        Ablage.reload(app)
        // After the reload, only the entry still within its retention remains.
        assertEquals(listOf("Heute"), ablage.bestand.value.papierkorb.map { it.anzeigeTitel })
        // No journal snapshot, whose delete button has the same label, stands before the trash.
        app.getSharedPreferences("wiederherstellungsjournal", 0).edit().putString("interval", "AUS").commit()
        starte().use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The first labelled node opens the trash entry's delete, and the second clickable
            // node confirms it.
            rule.onAllNodesWithText("2131427661")[0].performSemanticsAction(SemanticsActions.OnClick)
            rule.onAllNodes(hasText("2131427661") and hasClickAction())[1].performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.papierkorb.isEmpty() }
        }
        // Deleted for good: the note was not restored to the notes.
        assertTrue(ablage.bestand.value.notizen.isEmpty())
    }

    @Test
    fun aRetentionChosenInTheSettingsKeepsTheTrashSwitch() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // Trash off with 30 days, so the retention can be changed while the switch stays off.
        ablage.setzePapierkorb(false, 30)
        starte().use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The clickable 90 is a retention option, and picking it must not turn the trash back
            // on.
            rule.onNode(hasText("90") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.bestand.value.papierkorbEinstellungen.aufbewahrungTage == 90 }
        }
        assertEquals(false, ablage.bestand.value.papierkorbEinstellungen.aktiv)
    }

    @Test
    fun theTrashSwitchInTheSettingsTurnsItOffAndKeepsTheRetention() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // Trash on with 7 days before the switch is flipped.
        ablage.setzePapierkorb(true, 7)
        starte().use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The switch that is on, beside the numbered label, is the trash switch.
            rule.onNode(isOn() and hasAnySibling(hasText("2131427752"))).performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { !ablage.bestand.value.papierkorbEinstellungen.aktiv }
        }
        // Turning the trash off keeps the 7-day retention.
        assertEquals(7, ablage.bestand.value.papierkorbEinstellungen.aufbewahrungTage)
    }

    @Test
    fun emptyingTheTrashFromSettingsSaysHowManyEntriesGo() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        ablage.setzePapierkorb(true, 7)
        // Each note is saved and then deleted, so two entries sit in the trash.
        listOf(Notiz("a", titel = "A"), Notiz("b", titel = "B")).forEach { ablage.setzeNotiz(it); ablage.loescheNotiz(it.id) }
        starte().use {
            rule.onNodeWithText("Einstellungen").performClick()
            rule.onNodeWithText("2131427751").performSemanticsAction(SemanticsActions.OnClick)
            // The confirmation states the count before anything is removed; the second clickable
            // node with the label confirms it.
            rule.onNodeWithText("2 Einträge im Papierkorb").assertExists()
            rule.onAllNodes(hasText("2131427751") and hasClickAction())[1].performClick()
            rule.waitUntil(5_000) { ablage.bestand.value.papierkorb.isEmpty() }
        }
    }

    @Test
    fun aNoteIsPublishedToTheServerOfTheServerSettingsAndItsLinkOpens() {
        assertTrue(runBlocking { app.awaitReady() })
        Ablage.hole(app).setzeNotiz(Notiz("n5", titel = "Bericht", text = "Inhalt"))
        // Collects each request's Authorization header and body for the checks made after the
        // screen closes.
        val anfragen = java.util.concurrent.LinkedBlockingQueue<Pair<String?, String>>()
        // The publishing server: a small HTTP server on this machine, which the server settings point at.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        val link = "http://127.0.0.1:${server.address.port}/n/n5"
        // Answers every request on /notes with 200 and JSON naming the note's link.
        server.createContext("/notes") { austausch ->
            anfragen += austausch.requestHeaders.getFirst("Authorization") to austausch.requestBody.readBytes().decodeToString()
            val antwort = """{"url":"$link"}""".toByteArray()
            austausch.sendResponseHeaders(200, antwort.size.toLong())
            austausch.responseBody.use { it.write(antwort) }
        }
        server.start()
        // commit stores the server's base address and token before the launch.
        app.getSharedPreferences("magnolie_server", 0).edit().putString("baseUrl", "http://127.0.0.1:${server.address.port}").putString("token", "geheim").commit()
        try {
            starte().use {
                rule.onNodeWithText("Bericht").performClick()
                rule.onNodeWithText("Veröffentlichen").performSemanticsAction(SemanticsActions.OnClick)
                // waitForIdle inside the condition lets the UI take in the response;
                // fetchSemanticsNodes returns an empty list instead of failing while the link is
                // absent.
                rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithText("Link öffnen").fetchSemanticsNodes().isNotEmpty() }
                rule.onNodeWithText("Link öffnen").performSemanticsAction(SemanticsActions.OnClick)
                // The next started activity carries the returned link as its data.
                assertEquals(Uri.parse(link), shadowOf(app).nextStartedActivity.data)
            }
            // single() also requires that exactly one request was made.
            val (token, inhalt) = anfragen.single()
            assertEquals("Bearer geheim", token)
            assertTrue(inhalt.contains("Inhalt"))
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port open.
            server.stop(0)
        }
    }

    @Test
    fun aNotesDetailsShowItsNotebookOriginAndApp() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // A notebook b1 named Arbeit is put into the store so that the note's notizbuchId
        // resolves.
        ablage.ersetzeBestand(ablage.bestand.value.copy(notizbuecher = listOf(Notizbuch("b1", "Arbeit"))))
        ablage.setzeNotiz(Notiz("n2", titel = "Quelle", notizbuchId = "b1", herkunft = "Mail", ursprungApp = "Browser"))
        starte().use {
            // The row (ComposeScreenLambda's note row) names the note's notebook.
            rule.onNodeWithText("Arbeit").assertExists()
            rule.onNodeWithText("Quelle").performClick()
            rule.onNodeWithText("Details").performSemanticsAction(SemanticsActions.OnClick)
            // The details name the notebook, show herkunft and ursprungApp, and show a dash for
            // Geändert.
            listOf("Kategorie: Arbeit", "Untertitel: Mail", "Zusatzfeld: Browser", "Geändert: –").forEach { rule.onNodeWithText(it).assertExists() }
        }
    }

    @Test
    fun closingTheNoteEditorSavesWhatWasTyped() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // Two saved notes; only Alt is opened and renamed.
        listOf(Notiz("voll", titel = "Bleibt"), Notiz("alt", titel = "Alt")).forEach { ablage.setzeNotiz(it) }
        starte().use {
            rule.onNodeWithText("Alt").performClick()
            // The first editable field is the title.
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Neu")
            // The editor's close is the first commit's SaveCoroutine (kind 1): the draft's note is saved, the draft ends.
            rule.onNodeWithText("Schließen").performSemanticsAction(SemanticsActions.OnClick)
            rule.waitUntil(5_000) { ablage.entwurf.value.notiz == null }
        }
        Ablage.reload(app)
        // After a reload, the renamed note is kept under its new title beside the untouched one,
        // and nothing went to the trash.
        assertEquals(listOf("Bleibt", "Neu"), Ablage.hole(app).bestand.value.notizen.map { it.titel }.sorted())
        assertTrue(Ablage.hole(app).bestand.value.papierkorb.isEmpty())
    }

    @Test
    fun notesGroupedByDayShowUnderTodayAndYesterday() {
        assertTrue(runBlocking { app.awaitReady() })
        val ablage = Ablage.hole(app)
        // One day back from now through Calendar, so the note falls on yesterday's date.
        val gestern = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -1) }.timeInMillis
        listOf(Notiz("g", titel = "Von gestern", angelegt = gestern), Notiz("h", titel = "Von heute", angelegt = System.currentTimeMillis())).forEach { ablage.setzeNotiz(it) }
        starte().use {
            // Grouping by day is chosen in the list display.
            rule.onNodeWithContentDescription("2131427831").performClick() // the notes tab's list display button
            rule.onNodeWithText("Nach Tag gruppieren").performClick()
            rule.onNodeWithText("Speichern").performClick()
            // The top edges of both day headings and both notes must already be in ascending
            // order.
            val oben = listOf("Heute", "Von heute", "Gestern", "Von gestern").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
            assertEquals(oben.sorted(), oben)
        }
    }

    @Test
    fun aNoteSwipedWithTheStoredDeleteActionGoesToTheTrash() {
        app.bereitOhneEinfuehrung()
        Ablage.hole(app).setzeNotiz(Notiz("w", titel = "Weg damit"))
        starte().use {
            rule.onNodeWithText("Einstellungen").performClick()
            // The swipe to the right's menu (TimeEntryContent kind 1) offers the actions.
            rule.onAllNodesWithText("Abgleichen")[0].performClick()
            rule.onNode(hasText("Löschen") and androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isPopup())).performClick()
            rule.onNodeWithText("Notizen").performClick()
            // Swiping right performs the stored action and deletes the note.
            rule.onNodeWithText("Weg damit").performTouchInput { swipeRight() }
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.notizen.isEmpty() }
        }
        // The swiped note lands in the trash under its id.
        assertEquals(listOf("w"), Ablage.hole(app).bestand.value.papierkorb.map { it.notiz?.id })
    }

    @Test
    fun newNoteIsSavedListedAndKept() {
        starte().use {
            rule.onNodeWithText("+").performClick()
            // The first editable field takes the title, and the second takes the text.
            rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Einkauf")
            rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("Milch und Brot")
            // The origin offered is this device.
            rule.onNodeWithText(android.os.Build.MODEL).performSemanticsAction(SemanticsActions.OnClick)
            // The note's line shows its origin (a numbered string) once it is set.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("2131427735", substring = true).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Speichern").performClick()
            // The store is polled for up to 5 s until the note is saved.
            rule.waitUntil(5_000) { Ablage.hole(app).bestand.value.notizen.isNotEmpty() }
            rule.onNodeWithText("Einkauf").assertExists()
            rule.onNodeWithText("Milch und Brot").assertExists()
        }
        Ablage.reload(app)
        // Started again, the list shows it (no draft is open).
        starte().use { rule.onNodeWithText("Milch und Brot").assertExists() }
        // The origin saved with the note is the device model picked above.
        assertEquals(listOf(Triple("Einkauf", "Milch und Brot", android.os.Build.MODEL)), Ablage.hole(app).bestand.value.notizen.map { Triple(it.titel, it.text, it.herkunft) })
    }
}
