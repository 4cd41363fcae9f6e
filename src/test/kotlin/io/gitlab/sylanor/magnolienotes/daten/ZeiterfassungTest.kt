package io.gitlab.sylanor.magnolienotes.daten

import java.time.LocalDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Breaks of a running entry: a pause begins and ends, a stop ends a running one, and the entry's minutes are its breaks with the daily windows. */
class ZeiterfassungTest {
    private fun ms(stunde: Int, minute: Int) = LocalDateTime.of(2026, 3, 2, stunde, minute).toInstant(ZoneOffset.UTC).toEpochMilli()

    @Test
    fun pausesAndDailyWindowsMakeTheEntrysBreakMinutes() {
        val eintrag = Zeiteintrag("z", ms(8, 0))
        var stand = ZeiterfassungStand(pausenfenster = listOf(ZeitPausenfenster(720, 750))).recordStart(eintrag)
        assertFalse(stand.isPaused(stand.eintraege.single(), ms(10, 0) / 60_000))
        stand = stand.startEntry(eintrag, ms(10, 0))
        assertTrue(stand.isPaused(stand.eintraege.single(), ms(10, 5) / 60_000))
        stand = stand.finishEntry(eintrag, ms(10, 15))
        assertEquals(listOf(ZeitManuellePause(ms(10, 0), ms(10, 15))), stand.manuellePausen)
        assertFalse(stand.isPaused(stand.eintraege.single(), ms(10, 20) / 60_000))
        // A second pause still runs when the entry stops: the stop ends it too.
        stand = stand.startEntry(eintrag, ms(12, 40)).recordStop(eintrag, ms(13, 0))
        val ende = stand.eintraege.single()
        assertEquals(ms(13, 0), ende.end)
        // 15 minutes paused, the daily window 12:00 to 12:30 and the 20 minutes from 12:40.
        assertEquals(65, ende.breakMinutes)
    }

    @Test
    fun aRunningBreakIsNoWorkForTheEditorOrTheEndOfDayReminder() {
        val eintrag = Zeiteintrag("z", ms(8, 0), activeSinceMs = ms(10, 0))
        // The daily window 9:00 to 9:30 counts; the break running since 10:00 is added while it runs (minutes(bis)).
        assertEquals(30, ZeitEntwurf(eintrag, ZeitPausenplan(listOf(ZeitPausenfenster(540, 570)))).computePause(ms(10, 15)))
        // The end-of-day reminder after 2:15 h of work waits while the break runs.
        assertFalse(ZeitFeierabendwecker(otherTime = 135).faellig(eintrag, ms(10, 15)))
        assertTrue(ZeitFeierabendwecker(otherTime = 135).faellig(eintrag.copy(activeSinceMs = null, minutes = 15), ms(10, 30)))
    }
}
