/*
 * Kinds 1 and 24 of StateTransform, moved out of it so that its other kinds compile: they need what
 * no file declares: kind 1 (restore a time trash group) ZeiterfassungStand.touch/ids/monate/konflikte/pausen
 * and ZeitPapierkorb.conflicts/pauseRuns; kind 24 ZeiterfassungStand.aktuell. Kind 2 (confirm a pairing) is
 * back in StateTransform. This file stays out of the build.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

// The branches of StateTransform.invoke for kinds 1 and 24:
internal fun StateTransform.otherKinds(raw: Any?): Any? {
        return when (kind) {
            1 -> run {
                val state = raw as ZeiterfassungStand
                val now = System.currentTimeMillis()
                state.normalize()
                // Trash entries can only be restored within 30 days
                val entry = state.papierkorb.firstOrNull {
                    // addExact throws ArithmeticException instead of wrapping if removedMs is near
                    // Long.MAX_VALUE.
                    it.id == key && Math.addExact(it.removedMs, 2_592_000_000L) > now
                } ?: error("expired time trash")
                // Restored ids leave ids. The rebuilt trash list also drops every other expired
                // entry.
                val rootIds = entry.entries.mapTo(linkedSetOf()) { it.id }
                ((state.touch(now).copy(
                    eintraege = state.eintraege + entry.entries,
                    ids = state.ids - rootIds,
                    monate = entry.month?.let { month -> state.monate - month } ?: state.monate,
                    papierkorb = state.papierkorb.filter { saved ->
                        saved.id != key && Math.addExact(
                            saved.removedMs,
                            2_592_000_000L,
                        ) > now
                    },
                    konflikte = state.konflikte + entry.conflicts,
                    pausen = state.pausen + entry.pauseRuns,
                ))).also { it.normalize() }
            }
            24 -> (raw as ZeiterfassungStand).copy(aktuell = key)
            else -> Unit
        }
}
