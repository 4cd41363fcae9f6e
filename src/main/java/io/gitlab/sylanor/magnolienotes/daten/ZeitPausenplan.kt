package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable
import app.crypto.codec.MagnolieEncoder
import app.deletion.TimeCalcResult
import kotlin.math.max

/**
 * Pausenplan für einen Eintrag: feste Fenster, manuelle Pausen,
 * ersetzte Zeit, feste Enden und bereits vorhandene Grundminuten.
 */
@Serializable
data class ZeitPausenplan(
    val fixed: List<ZeitPausenfenster> = emptyList(),
    val manual: List<ZeitManuellePause> = emptyList(),
    val replaced: Set<Long> = emptySet(),
    val fixedEnds: Map<Long, Long> = emptyMap(),
    val baseMinutes: Long = 0,
) {
    fun schedule(eintrag: Zeiteintrag, endMs: Long): model.BreakSummary {
        // The end never falls before the start or the running start; e.g. start 1000, endMs 500
        // and no running start give 1000.
        val effectiveEnd = max(eintrag.start, max(eintrag.activeSinceMs ?: eintrag.start, endMs))
        // Math.addExact throws ArithmeticException if baseMinutes plus slot minutes overflows,
        // instead of wrapping.
        return MagnolieEncoder.breakSummary( // takes epoch minutes: the millisecond times are divided by 60 000
            from = eintrag.start / 60_000,
            to = effectiveEnd / 60_000,
            zone = eintrag.calculationTz,
            fixed = fixed,
            manual = ArrayList(manual.map { it.start / 60_000 to it.end / 60_000 }),
            running = eintrag.activeSinceMs?.let { it / 60_000 },
            replacedFixedStarts = replaced,
            fixedEndMinutes = fixedEnds,
        ).let { slots ->
            slots.withMinutes(Math.addExact(baseMinutes, slots.minutes))
        }
    }

    /**
     * Setzt die Minuten des Eintrags auf die geplante Zeit abzüglich des
     * seit dem laufenden Start bereits verstrichenen Anteils.
     */
    fun adjustEntry(eintrag: Zeiteintrag, endMs: Long): Zeiteintrag {
        // Without a running start nothing is subtracted; an end before the running start is
        // clamped to zero.
        val accepted = eintrag.activeSinceMs?.let { (endMs - it).coerceAtLeast(0) / 60_000 } ?: 0L
        return eintrag.copy(
            minutes = schedule(eintrag, endMs).minutes - accepted,
        ).also { it.validate() }
    }
}
