/*
 * Runs a side effect and then passes an update function to the store's time-tracking state; if the
 * side effect throws, the update is never applied.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

internal class ApplyTimeChangeAction(
    private val action: () -> Unit,
    private val store: Ablage,
    private val update: (ZeiterfassungStand) -> ZeiterfassungStand,
) {
    suspend operator fun invoke() = run {
        action()
        store.aendereZeiterfassung(update)
    }
}
