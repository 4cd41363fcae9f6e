/*
 * Maps each incoming value before passing it downstream. Kind 0 casts the value to Bestand and
 * forwards its zeiterfassung, and any other kind ignores the value and forwards
 * Zeiteintrag.jetzt().
 */
package app.tracking.service

import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.coroutines.flow.FlowCollector

/**
 * Leitet umgewandelte Flow-Werte an [downstream] weiter.
 */
class StateMappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // A value that is not a Bestand throws ClassCastException here.
            0 -> downstream.emit(
                (value as Bestand).zeiterfassung,
            )
            else -> downstream.emit(Zeiteintrag.jetzt())
        }
    }
}
