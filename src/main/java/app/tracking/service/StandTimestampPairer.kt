/*
 * Bundles a ZeiterfassungStand with a timestamp as a Kotlin Pair, with the stand first.
 */
package app.tracking.service

import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

class StandTimestampPairer(
    val stand: ZeiterfassungStand,
    val jetzt: Long,
) {
    fun pair() = stand to jetzt
}
