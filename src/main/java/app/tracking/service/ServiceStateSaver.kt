/*
 * Passes the service to PauseStateStore.update; any exception reaches the caller unhandled.
 */
package app.tracking.service

import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst

class ServiceStateSaver(
    private val service: ZeitDienst,
) {
    fun save() = PauseStateStore.update(service)
}
