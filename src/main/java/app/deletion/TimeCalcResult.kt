/*
 * Holds a minute count with replacement and activeFixed entries; withMinutes copies it with only
 * the count changed.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

data class TimeCalcResult(
    val minutes: Long,
    val replacements: List<Zeiteintrag>,
    val activeFixed: List<Zeiteintrag>
) {
    fun withMinutes(value: Long) = copy(minutes = value)

    override fun toString() = "Ergebnis(minutes=$minutes, replacements=$replacements, activeFixed=$activeFixed)"
}
