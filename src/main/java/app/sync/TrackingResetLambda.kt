package app.sync

import G.h0_2
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf

private inline fun TrackingResetLambda(
    trackingAktiv: h0_2<Boolean>,
    formular: h0_2<EditorEntwurf>,
    modus: h0_2<Int>,
    eingabeAus: h0_2<String>,
) {
    // Resets only while tracking is active and the form equals a newly constructed EditorEntwurf.
    if (trackingAktiv.value && formular.value == EditorEntwurf()) {
        modus.value = 6
        eingabeAus.value = "tracking"
        trackingAktiv.value = false
    }
}
