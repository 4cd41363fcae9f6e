/*
 * The rest (kinds above 6) of TaskActionLambda, moved out of it so that its other kinds compile: it needs what no
 * file declares and no caller builds: app.time.TimeTrackingDialogs. This file stays out of the build.
 */
package app.sync

import androidx.compose.runtime.MutableState
import app.time.TimeTrackingDialogs
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

// The branch of TaskActionLambda.invoke for the rest:
@Suppress("UNCHECKED_CAST")
internal fun TaskActionLambda.otherKinds() {
        when (kind) {
            else -> {
                // Handles every kind other than 0 to 6.
                val stand = first as ZeiterfassungStand
                TimeTrackingDialogs.open(
                    stand.eintraege.size,
                    second as MutableState<Any?>,
                    third as MutableState<Any?>,
                    fourth as MutableState<Any?>,
                    fifth as MutableState<Any?>,
                    stand,
                )
            }
        }
}
