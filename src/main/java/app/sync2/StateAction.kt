/*
 * One function object with three behaviours chosen by kind: bumping a custom state's revision,
 * applying a clamped progress value, or starting or finishing a time entry; target's type follows
 * kind.
 */
package app.sync2

import app.progress.setProgressValue
import app.state.ProgressState
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

internal class StateAction(
    private val enabled: Boolean,
    private val kind: Int,
    private val target: Any
) : (Any?) -> Any? {
    constructor(service: SyncService, enabled: Boolean) : this(enabled, 0, service)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val state = value as PersonalCustomState
            // A missing local state or revision counts as 0, so revision 4 becomes 5 and none
            // becomes 1.
            val revision = state.local?.get("revision")?.jsonPrimitive?.long ?: 0L
            state.copy(local = (target as SyncService).buildLocalState(revision + 1L, enabled))
        }
        1 -> if (enabled) {
            // Values are clamped, so 1.3 is stored as 1.0; the result tells whether anything was
            // set.
            setProgressValue((value as Float).coerceIn(0f, 1f), target as ProgressState)
            true
        } else {
            false
        }
        else -> (value as ZeiterfassungStand).let { stand ->
            val now = System.currentTimeMillis()
            // Both branches stamp the entry with the same current time.
            if (enabled) stand.finishEntry(target as Zeiteintrag, now) else stand.startEntry(target as Zeiteintrag, now)
        }
    }
}
