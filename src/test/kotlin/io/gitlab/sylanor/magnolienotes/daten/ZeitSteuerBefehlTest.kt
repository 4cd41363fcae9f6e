/*
 * Builds commands from fixed UUID strings and a 64-character revision, then checks that validate
 * passes for valid ones and throws IllegalArgumentException for the rest.
 */
package io.gitlab.sylanor.magnolienotes.daten

import org.junit.Assert.assertThrows
import org.junit.Test

/** A remote time-tracking command: start names no entry, the other actions name one by UUID. */
class ZeitSteuerBefehlTest {
    private val op = "0f8fad5b-d9cb-469f-a165-70867728950e"
    private val eintrag = "7c9e6679-7425-40de-944b-e07fc1f90ae7"
    private val rev = "a".repeat(64)

    @Test
    fun startMustNotNameAnEntryButPauseMust() {
        ZeitSteuerBefehl(op, "start", rev, activity = "Büro").validate()
        ZeitSteuerBefehl(op, "pause", rev, eintrag).validate()
        assertThrows(IllegalArgumentException::class.java) { ZeitSteuerBefehl(op, "start", rev, eintrag).validate() }
        // A note does not stand in for the missing entry UUID.
        assertThrows(IllegalArgumentException::class.java) { ZeitSteuerBefehl(op, "pause", rev, note = "x").validate() }
        // Stop, like pause, fails without an entry.
        assertThrows(IllegalArgumentException::class.java) { ZeitSteuerBefehl(op, "stop", rev).validate() }
    }
}
