/*
 * Kind 24 of StateTransform, moved out of it so that its other kinds compile: it needs what no file
 * declares: ZeiterfassungStand.aktuell. Kinds 1 (restore a time trash group) and 2 (confirm a pairing)
 * are back in StateTransform. This file stays out of the build.
 */
package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

// The branch of StateTransform.invoke for kind 24:
internal fun StateTransform.otherKinds(raw: Any?): Any? {
        return when (kind) {
            24 -> (raw as ZeiterfassungStand).copy(aktuell = key)
            else -> Unit
        }
}
