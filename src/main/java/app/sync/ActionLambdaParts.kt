/*
 * Kind 16 of ActionLambda, moved out of it so that its other kinds compile: it needs what no file
 * declares, of another area: kind 16 (ask a found partner device) app.contact.DiscoveredDevice
 * (partner tree engine). This file stays out of the build.
 */
package app.sync

import app.contact.DiscoveredDevice
import app.ui.ContactActionHandlers

// The branch of ActionLambda.invoke for kind 16:
internal fun actionLambdaOtherKinds(kind: Int, target: Any?, arg: Any?): Any? {
        when (kind) {
            16 -> {
                (target as ContactActionHandlers).requestCallback.invoke(arg as DiscoveredDevice)
            }
        }
        return Unit
}
