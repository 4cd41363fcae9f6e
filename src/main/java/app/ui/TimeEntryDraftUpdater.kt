/*
 * Applies one edited field to a time entry draft: mode picks the field, and a copy of the current
 * draftSupplier value with that field replaced goes to onUpdate.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf

class TimeEntryDraftUpdater(
    val onUpdate: (ZeitEntwurf) -> Unit,
    val draftSupplier: () -> ZeitEntwurf,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            // Modes 0, 3 and 4 need a String, 1 and 2 a Long, or the cast throws.
            0 -> onUpdate(draftSupplier().copy(title = value as String))
            // A new start or end drops a duration typed in by hand
            1 -> onUpdate(draftSupplier().copy(start = value as Long, durationText = null))
            2 -> onUpdate(draftSupplier().copy(end = value as Long, durationText = null))
            3 -> onUpdate(draftSupplier().copy(pauseText = value as String, pauseManual = true))
            else -> onUpdate(draftSupplier().copy(description = value as String))
        }
    }
}
