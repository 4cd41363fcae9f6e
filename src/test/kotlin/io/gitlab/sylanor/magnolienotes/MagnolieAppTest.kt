/*
 * Exercises MagnolieApp's start without any screen: awaitReady is expected to be true with
 * startZustand at Bereit, and false with a Fehler state. A helper saves a note and a task through
 * Ablage. The tests then inspect ablage/bestand.bin and reload it, or corrupt it and run starten
 * again. The last test stores the tree's switches and watches for BaumDienst being started.
 */
package io.gitlab.sylanor.magnolienotes

import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst

/** The app's own start: loading the encrypted store, keeping what was written, refusing a tampered store. */
@RunWith(RobolectricTestRunner::class)
class MagnolieAppTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    /**
     * Waits for a ready start, saves one note and one task with ids from Ablage.kennung(), and
     * returns the store so callers can read it.
     */
    private fun schreibeNotizUndAufgabe(): Ablage {
        assertTrue(runBlocking { app.awaitReady() })
        assertEquals(StartZustand.Bereit, app.startZustand.value)
        val ablage = Ablage.hole(app)
        ablage.setzeNotiz(Notiz(Ablage.kennung(), titel = "Einkauf", text = "Milch"))
        ablage.sichereAufgabe(Aufgabe(Ablage.kennung(), titel = "Steuer", order = 2))
        return ablage
    }

    @Test
    fun startReachesReadyAndNoteAndTaskSurviveAReload() {
        val ablage = schreibeNotizUndAufgabe()
        val datei = File(app.filesDir, "ablage/bestand.bin")
        // ISO_8859_1 maps every byte to one char, so a title stored in plain form would show up as
        // a substring.
        assertFalse(String(datei.readBytes(), Charsets.ISO_8859_1).contains("Einkauf"))

        Ablage.reload(app)
        val bestand = ablage.bestand.value
        assertEquals(listOf("Einkauf"), bestand.notizen.map { it.titel })
        assertEquals(listOf("Steuer" to 2), bestand.aufgaben.map { it.titel to it.order })
        // No geaendert is passed when the task is built, yet after saving and reloading it must be
        // positive.
        assertTrue(bestand.aufgaben.single().geaendert > 0)
    }

    @Test
    fun tamperedStoreEndsTheStartInManipulation() {
        schreibeNotizUndAufgabe()
        val datei = File(app.filesDir, "ablage/bestand.bin")
        val daten = datei.readBytes()
        // Flips the lowest bit of the middle byte, e.g. index 50 of a 100-byte file; that single
        // change must end the start in MANIPULATION.
        daten[daten.size / 2] = (daten[daten.size / 2].toInt() xor 1).toByte()
        datei.writeBytes(daten)

        app.starten()
        assertFalse(runBlocking { app.awaitReady() })
        assertEquals(StartZustand.Fehler(StartFehlerArt.MANIPULATION), app.startZustand.value)
    }

    @Test
    fun aStartRunsTheTreeServiceAgainWhenItWasStoredOn() {
        assertTrue(runBlocking { app.awaitReady() })
        Ablage.hole(app).aendereBaum { it.copy(dienstAn = true, bluetoothAn = true) }
        // starten runs the start again, now with the tree's service and bluetooth switches stored
        // on.
        app.starten()
        assertTrue(runBlocking { app.awaitReady() })
        // The start hands the tree's engine to ActionDispatcher 0 (MagnolieApp.onHostReady) once the store is loaded.
        val dienst = (1..50).firstNotNullOfOrNull {
            // Each nextStartedService call removes an intent, so unrelated ones are dropped while
            // searching; when none matches, the outer loop sleeps 100 ms, for up to 50 rounds,
            // about 5 s.
            generateSequence { Shadows.shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == BaumDienst::class.java.name }
                ?: null.also { Thread.sleep(100) }
        }
        assertEquals(BaumDienst::class.java.name, dienst?.component?.className)
        // The bluetooth extra mirrors the bluetoothAn switch stored above.
        assertTrue(dienst!!.getBooleanExtra("bluetooth", false))
    }
}
