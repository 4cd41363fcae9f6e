package app.sync2

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * The kind field selects what invoke does. Kind 0, built by the secondary constructor, bumps the
 * revision. Kind 1 applies a progress value, and any other kind starts or finishes a time entry.
 * Kinds 0 and 1 and the constructor of kind 0 wait in StateActionParts.kt (out of the build).
 */
internal class StateAction(
    private val enabled: Boolean,
    private val kind: Int,
    private val target: Any
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        else -> (value as ZeiterfassungStand).let { stand ->
            val now = System.currentTimeMillis()
            // enabled chooses finishing over starting, and both use the same current time.
            if (enabled) stand.finishEntry(target as Zeiteintrag, now) else stand.startEntry(target as Zeiteintrag, now)
        }
    }
}
