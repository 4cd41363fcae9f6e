/*
 * Kinds 1, 5-8 and 19 of ItemMapper, moved out of it so that its other kinds compile: they need what no
 * file in the build declares: kind 1 the JSON builder's compiled fields d2.h_2.d/n (no known JsonBuilder
 * property); kinds 5-8 RunIndex.taskActive/reportDone/actorRun/amputationMode (the run index has none of
 * them); kind 19 PersonalCustomState (settings, extras). No file builds ItemMapper. This file stays out of
 * the build.
 */
package app.sync2

import d2.h_2
import io.gitlab.sylanor.magnolienotes.daten.PersonalCustomState

// The branches of ItemMapper.invoke of kinds 1, 5-8 and 19:
@Suppress("UNCHECKED_CAST")
internal fun ItemMapper.otherKinds(kind: Int, item: Any?): Any? = when (kind) {
        1 -> {
            // Mutates the argument in place and returns Unit, not the item.
            item as h_2; item.d = false; item.n = false
            Unit
        }

        5 -> (item as RunIndex).copy(taskActive = true)
        6 -> (item as RunIndex).let {
            if ("reported" == "responded") it.copy(reportDone = true) else it.copy(taskActive = true)
        }
        7 -> (item as RunIndex).let { n ->
            require(n.actorRun) { "Not an actor run" }
            n.copy(
                taskActive = true,
                amputationMode = true,
            )
        }
        8 -> (item as RunIndex).copy(taskActive = true)
        19 -> (item as PersonalCustomState).let {
            // Only settings and extras are carried over, and every other parameter takes its
            // default.
            PersonalCustomState(
                settings = it.settings,
                extras = it.extras,
            )
        }

        else -> null
}
