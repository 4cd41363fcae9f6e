/*
 * Bundles a ZeiterfassungStand, a ZeitSteuerBeleg and a duplicate flag; withState returns a copy
 * with only the state changed.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.ZeitSteuerBeleg
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

data class StampOutcome(
    val state: ZeiterfassungStand,
    val receipt: ZeitSteuerBeleg,
    val duplicate: Boolean
) {
    fun withState(value: ZeiterfassungStand) = copy(state = value)

    override fun toString() = "ZeitSteuerErgebnis(state=$state, receipt=$receipt, duplicate=$duplicate)"
}
