/*
 * Bundles two state updates behind one function, with the secondary constructors choosing the
 * mode. Mode 0 updates a tree state for a sent Sendung. Any other mode passes a timing command to
 * Ablage.applyTimingCommand. The fields are untyped, so invoke casts them back to the types its
 * mode needs.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.Sendung
import io.gitlab.sylanor.magnolienotes.daten.ZeitSteuerBefehl
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import kotlin.jvm.internal.Ref

class SyncStateUpdate private constructor(val mode: Int, val subject: Any, val generation: Long, val sync: Any, val partner: Any, val timing: Ref.ObjectRef<SyncResult>) : (Any?) -> Any? {
    constructor(sendung: Sendung, generation: Long, sync: ActionCallback, partner: Partner, timing: Ref.ObjectRef<SyncResult>) : this(0, sendung, generation, sync, partner, timing)
    /**
     * Mode 1 keeps the operation id in sync and the partner string in partner, matching the casts
     * in the else branch.
     */
    constructor(command: ZeitSteuerBefehl, operationId: String, partner: String, generation: Long, timing: Ref.ObjectRef<SyncResult>) : this(1, command, generation, operationId, partner, timing)
    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> {
            val current = value as Baumzustand
            val sendung = subject as Sendung
            val partner = partner as Partner
            val sync = sync as ActionCallback
            // For a current result, the partner's outgoing counter keeps the larger of the counter
            // in timing and its stored value, so it never moves backwards.
            val timing = timing
            // Stale results from an older epoch or send generation leave the state untouched.
            if (current.syncEpoch != sendung.syncEpoch || generation != sync.store.baumVersandGeneration()) current else current.copy(postfach = current.postfach.filterNot { it.id == sendung.id }, partner = current.partner.map { if (it.kennung == partner.kennung) it.copy(zuletzt = System.currentTimeMillis(), zaehlerRaus = maxOf(timing.element!!.counter, it.zaehlerRaus)) else it })
        }
        else -> Ablage.applyTimingCommand(subject as ZeitSteuerBefehl, sync as String, partner as String, generation, timing, value as ZeiterfassungStand)
    }
}
