/*
 * If tracking is on and the form equals a default EditorEntwurf, sets mode to 6 and eingabeAus to
 * "tracking", then turns tracking off.
 */
package app.sync

import G.h0_2
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf

internal fun TrackingResetLambda(
    trackingAktiv: h0_2,
    formular: h0_2,
    modus: h0_2,
    eingabeAus: h0_2,
) {
    if (trackingAktiv.value as Boolean && formular.value == EditorEntwurf()) {
        modus.value = 6
        eingabeAus.value = "tracking"
        trackingAktiv.value = false
    }
}
