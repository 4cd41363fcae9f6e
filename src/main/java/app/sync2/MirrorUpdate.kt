/*
 * Marks a pending mirrored item as kept or deleted in a PersonalCustomState, returning a new
 * state. Its preconditions are asserted rather than silently skipped.
 */
package app.sync2

import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class MirrorUpdate(
    val stamp: Long,
    val peerId: String,
    val deleted: Boolean
) : Function1<PersonalCustomState, PersonalCustomState> {
    override fun invoke(state: PersonalCustomState): PersonalCustomState {
        // An unknown peerId returns the input state unchanged.
        val mirror = state.items[peerId] ?: return state
        val enabled = state.active && (state.local?.get("enabled")?.jsonPrimitive?.booleanOrNull == true)
        // Throws IllegalStateException unless sync is enabled on both sides, owner and generation
        // match, status is pending and revision equals stamp.
        check(
            enabled && (state.remote?.get("enabled")?.jsonPrimitive?.booleanOrNull == true) &&
                mirror.owner == state.owner &&
                mirror.generation == state.generation &&
                mirror.status == "pending" &&
                mirror.revision == stamp
        )
        val status = (if (deleted) "deleted" else "kept")
        // Deleting strips only the "value" key and keeps the other source fields.
        val source = (if (deleted) JsonObject(mirror.source.filterKeys { it != "value" }) else mirror.source)
        return state.copy(items = state.items.plus(peerId to mirror.copy(source = source, status = status)))
    }
}
