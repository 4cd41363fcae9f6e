package app.ui

import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.coroutines.delay

/**
 * Runs until the caller is cancelled. Example: at second 45.3 of a minute, the next delay is 14
 * 700 ms.
 */
suspend fun TimestampTicker(timeState: MutableState<Long?>) {
    while (true) {
        val intern = Zeiteintrag.currentTimestamp()
        timeState.value = intern
        // Restlänge der laufenden Minute berechnen, damit jede Anzeige dauerhaft genau zur
        // Systemuhr rastet statt bei langen Delays driftend zu werden.
        delay(60_000L - System.currentTimeMillis() % 60_000L)
    }
}
