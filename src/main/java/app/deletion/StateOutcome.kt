/*
 * Pairs a ZeiterfassungStand with TimeCalcResult values keyed by string.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

data class TimeCalcState(val state: ZeiterfassungStand, val outcomes: Map<String, TimeCalcResult>, ) {
    override fun toString() = "Ergebnis(state=$state, outcomes=$outcomes)"
}
