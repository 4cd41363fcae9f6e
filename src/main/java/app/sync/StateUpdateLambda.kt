/*
 * A one-argument callback that returns a copy of the given state with flag applied, chosen by
 * kind. Kinds outside 0 to 3 pass the argument to v0.u_2.f and return Unit.
 */
package app.sync

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.sync2.RunIndex
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

class StateUpdateLambda(private val kind: Int, private val flag: Boolean) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as ZeiterfassungStand).copy(aktiviert = flag)
        1 -> (p1 as Baumzustand).copy(trackContactsOnRun = flag)
        // Flag true sets startTimestamp; flag false sets matchTimestamps instead.
        2 -> (p1 as RunIndex).let { if (flag) it.copy(startTimestamp = true) else it.copy(matchTimestamps = true) }
        // endTimestamp is always set, while matchAndEndTimestamp stores the inverse of flag.
        3 -> (p1 as RunIndex).copy(endTimestamp = true, matchAndEndTimestamp = !flag)
        else -> {
            v0.u_2.f(p1 as SemanticsPropertyReceiver, flag)
            Unit
        }
    }
}
