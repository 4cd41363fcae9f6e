/*
 * Kinds 9 and 16 of ActionLambda, moved out of it so that its other kinds compile: they need what no
 * file declares, of other areas: kind 9 (the phone sync's Bluetooth accept loop) app.sync2.ResourcePool,
 * DatabaseConnection and ConnectionCallback and SyncService.running/telefon/handleLease/pairingDeadline/
 * cancelled/activeConnection/onPairingFailed/activePool (phone sync engine); kind 16 (ask a found partner
 * device) app.contact.DiscoveredDevice (partner tree engine). This file stays out of the build.
 */
package app.sync

import android.os.Build
import app.contact.DiscoveredDevice
import app.sync2.ConnectionCallback
import app.sync2.DatabaseConnection
import app.sync2.ResourcePool
import app.sync2.SyncService
import app.ui.ContactActionHandlers

// The branches of ActionLambda.invoke for kinds 9 and 16:
internal fun actionLambdaOtherKinds(kind: Int, target: Any?, arg: Any?): Any? {
        when (kind) {
            9 -> {
                val service = target as SyncService
                val title = arg as ResourcePool
                var attempt = 0
                try {
                    // accept() blocks until the next incoming resource; the loop ends when the
                    // service stops or the phone side is disabled.
                    while (service.running && service.telefon.isEnabled()) {
                        val resource = title.accept()
                        try {
                            // Once a peer is paired, every resource is handed to handleLease and
                            // the pairing path is skipped.
                            if (service.telefon.state().pairedPeer != null) {
                                service.handleLease(resource)
                                continue
                            }
                            val subscriptionDeadline = service.pairingDeadline
                            val subscriptionCurrentTime = System.nanoTime()
                            // pairingDeadline is compared against System.nanoTime(), so both must
                            // come from the same monotonic clock.
                            if (subscriptionDeadline > subscriptionCurrentTime) {
                                val previousAttempt = attempt
                                // attempt keeps counting past the limit, so once eight attempts
                                // are used every later rejected resource still satisfies the
                                // failure check below.
                                attempt++
                                // Up to eight connection attempts while the deadline is still open
                                if (previousAttempt < 8 && !service.cancelled.get()) {
                                    val modell = Build.MODEL ?: ""
                                    val credentials = service.telefon
                                    val q = credentials.createIdentity(modell)
                                    val identityBytes = q.first
                                    q.second.m()
                                    val connection = DatabaseConnection(identityBytes.kennung)
                                    service.activeConnection.value = connection
                                    try {
                                        // The finally block closes the connection and clears
                                        // activeConnection even when serve throws.
                                        connection.serve(resource, ConnectionCallback(1, service))
                                    } finally {
                                        connection.close()
                                        service.activeConnection.value = null
                                    }
                                    continue
                                }
                            }

                            // Reached when the deadline has passed, the attempt limit is used up,
                            // or pairing was cancelled. Failure is reported only while unpaired
                            // with eight attempts used, so an expired deadline alone does not
                            // report it.
                            resource.socket.close()
                            if (service.telefon.state().pairedPeer == null && attempt >= 8) {
                                service.onPairingFailed()
                            }
                        } catch (e: Exception) {
                            // A failing resource only closes its own socket; the loop continues.
                            // The message is surfaced only while running and paired.
                            runCatching { resource.socket.close() }
                            if (service.running && service.telefon.state().pairedPeer != null) {
                                service.uiState.value = service.uiState.value.copy(
                                    message = e.message ?: ""
                                )
                            }
                        }
                    }
                } catch (ignored: Exception) {
                    // Any other failure ends the accept loop
                } finally {
                    // The pool is closed on every exit path. activePool is cleared under the
                    // service lock only if it still refers to this pool, so a replacement pool
                    // stays.
                    runCatching { title.close() }
                    synchronized(service) {
                        if (service.activePool === title) service.activePool = null
                    }
                }
            }
            16 -> {
                (target as ContactActionHandlers).requestCallback.invoke(arg as DiscoveredDevice)
            }
        }
        return Unit
}
