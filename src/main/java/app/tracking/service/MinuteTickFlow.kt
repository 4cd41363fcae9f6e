/*
 * Emits Zeiteintrag.jetzt() to the wrapped collector in an endless loop that wakes on wall-clock
 * minute boundaries.
 */
package app.tracking.service

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class MinuteTickFlow(
    private val collector: FlowCollector<Long>,
) {

    /** Liefert [Zeiteintrag.jetzt] unmittelbar und danach an jeder Minutengrenze. */
    suspend fun collect() {

        while (true) {
            collector.emit(Zeiteintrag.jetzt())
            // Waits only for the rest of the current minute: at 45,300 ms past the minute it waits
            // 14,700 ms, and exactly on a boundary it waits a full 60,000 ms.
            delay(60000L - System.currentTimeMillis() % 60000L)
        }
    }
}
