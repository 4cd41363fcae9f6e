/*
 * Kinds 0 and 1 of StateAction, with the constructor of kind 0, moved out of it so that its other kind (a time
 * entry's break begins or ends) compiles: kind 0 needs PersonalCustomState and SyncService.buildLocalState (phone
 * sync), kind 1 app.progress.setProgressValue and app.state.ProgressState, declared nowhere. This file stays out
 * of the build.
 */
package app.sync2

import app.progress.setProgressValue
import app.state.ProgressState
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

// The constructor of kind 0 in StateAction:
    constructor(service: SyncService, enabled: Boolean) : this(enabled, 0, service)

// The branches of StateAction.invoke for kinds 0 and 1:
internal fun StateAction.otherKinds(value: Any?): Any? = when (kind) {
        0 -> {
            val state = value as PersonalCustomState
            // A missing revision counts as 0, so the first build stores revision 1. A stored
            // revision of 4 yields 5.
            val revision = state.local?.get("revision")?.jsonPrimitive?.long ?: 0L
            state.copy(local = (target as SyncService).buildLocalState(revision + 1L, enabled))
        }
        1 -> if (enabled) {
            // The requested value is clamped to 0..1. When disabled, false is returned so the
            // action reports it was not handled.
            setProgressValue((value as Float).coerceIn(0f, 1f), target as ProgressState)
            true
        } else {
            false
        }
}
