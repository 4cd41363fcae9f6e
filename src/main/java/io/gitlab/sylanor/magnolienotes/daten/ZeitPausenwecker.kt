/*
 * Holds a serializable pause alarm and computes when it fires; alarmMillis runs validate first, so
 * out-of-range data throws instead of yielding a time.
 */
package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Lokaler Pausenalarm: Startzeit, gewählte Dauer in Minuten und die
 * bereits gemeldeten Minuten.
 */
@Serializable
data class ZeitPausenwecker(
    val startedMs: Long,
    val minutes: Int? = null,
    val signaled: Set<Int> = emptySet(),
) {
    fun validate() {
        require(startedMs in 0 until 253_402_300_800_000L)
        require(minutes == null || minutes in 1..2880)
        require(signaled.all { it in 1..2880 })
    }

    fun alarmMillis(): Long? {
        validate()
        // Fires one minute before the chosen duration ends: minutes 5 gives startedMs + 240 000;
        // null when no duration is set or that minute was already signaled.
        return minutes?.takeIf { it !in signaled }?.let { startedMs + (it - 1L) * 60_000L }
    }

    companion object {
        val presetMinutes: Set<Int> = setOf(5, 15, 30, 45)
    }
}
