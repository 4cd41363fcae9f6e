package app.sync

import G.h0_2

/**
 * Schließt einen Dialog über zwei Zustände. Art 2: öffnet den Anzeige-Dialog der Liste (Zustand B)
 * für das Blatt in Zustand A, auf dem Aufgabenblatt (1) in der erweiterten Form 1, sonst 0.
 * Jede andere Art (der Import-Dialog): Zustand A wird null, das Passwort in B wieder leer.
 */
class ResetAction(private val stateA: h0_2, private val stateB: h0_2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) {
            stateB.value = if ((stateA.value as Number).toInt() == 1) 1 else 0
        } else {
            stateA.value = null
            stateB.value = ""
        }
    }
}
