/*
 * Kinds 4-8 and the rest (12) of PeerActionLambda, moved out of it so that its kinds 0-3 and 9-11
 * compile: they need what no file in the build declares: kinds 4-7 the phone sync engine's SyncService.store,
 * database, refreshPeer(s), flushOutgoing, sessions, handleMessage, publish, sendPending, TelefonPeer.copyWith,
 * SessionState.pendingIds/confirmed/failed, PersonalSyncUtils.stringValue, ListAddReference and
 * CallPermissionChecker; kind 8 app.hashing.InputEvaluator and app.input.ScanReading. The rest (12, the time editor's
 * typed duration) is back in PeerActionLambda. This file stays out of the build.
 */
package app.sync

import android.content.Context
import app.sync2.JsonEncoder as JsonWriter
import app.hashing.AppHelpers
import app.hashing.InputEvaluator
import app.input.ScanReading
import app.state.ValueState
import app.sync2.CallPermissionChecker
import app.sync2.ConnectionType
import app.sync2.PendingMessage
import app.sync2.PersonalSyncUtils
import app.sync2.SessionState
import app.sync2.SyncService
import app.ui.LocationVerdict
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The branches of PeerActionLambda.invoke other than kinds 0-3, 9, 11 and the rest:
internal fun PeerActionLambda.otherKinds(p: Any?): Any? {
        when (branch) {
            4 -> {
                val peer = p as TelefonPeer
                // The Ref holds the current peer across the steps below, and each step replaces it
                // with the newer copy.
                val current = stateA as Ref.ObjectRef<TelefonPeer>
                current.element = peer
                // Only a peer with status "paired_unverified" is promoted to "paired"; any other
                // status skips the promotion.
                val areEqual =
                    peer.status == "paired_unverified"
                val service = stateB as SyncService
                if (areEqual) {
                    val paired =
                        TelefonPeer.copyWith(
                            current.element,
                            "paired",
                            0L,
                            0L,
                            0L,
                            0L,
                            false,
                            false,
                            null,
                            false,
                            0,
                            false,
                            false,
                            false,
                            false,
                            null,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            null,
                            false,
                            false,
                            null,
                            false,
                            false,
                            null,
                            0L,
                            null,
                            false,
                            "",
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            -9,
                            522751,
                        )
                    // The promoted peer is saved and the peer list is refreshed before the
                    // Bluetooth check reads bluetoothAllowed from it.
                    current.element = paired
                    service.store.savePeer(paired)
                    service.refreshPeers()
                    val bluetooth = ConnectionType.BLUETOOTH
                    // The Bluetooth preference is switched on only when this connection is
                    // Bluetooth and the paired peer allows it. commit() writes synchronously.
                    if (((stateC as ConnectionType) == bluetooth) &&
                        current.element.bluetoothAllowed
                    ) {
                        service.store.prefs
                            .edit()
                            .putBoolean("bluetooth_enabled", true)
                            .commit()
                    }
                }
                val refreshed = service.refreshPeer(current.element)
                current.element = refreshed
                // Earlier queued settings messages for this peer are cleared first, so only the
                // one enqueued below remains for this topic.
                service.database.clearTopic(refreshed.id, "personal_sync.settings")
                val peerId = current.element.id
                val map = LinkedHashMap<String, JsonElement>()
                val format = JsonPrimitive(1)
                map.put("format", format)
                // own_device is true only when the peer is marked as an own device and the local
                // setting is enabled too.
                val ownDevice = JsonPrimitive((current.element.ownDevice) && service.store.isOwnDeviceEnabled())
                map.put("own_device", ownDevice)
                val settings = JsonObject(map)
                // The last argument, 86_400_000 ms, is 24 hours.
                service.database.enqueue(
                    peerId,
                    "personal_sync.settings",
                    settings,
                    86_400_000L,
                )
                // The flush result becomes the current peer, so later readers of the Ref see the
                // flushed state.
                current.element =
                    service.flushOutgoing(
                        current.element,
                        true,
                        stateD as SessionState,
                    )
                return Unit
            }

            5 -> {
                val service = stateA as SyncService
                val message = stateB as JsonObject
                val collected = stateC as ArrayList<Any?>
                val pending = stateD as PendingMessage
                val peer = p as TelefonPeer
                // Wraps add on the collected list as a callback, so what handleMessage passes to
                // it is appended to collected.
                val addReference = ListAddReference(1, collected, List::class.java, "add", "add(Ljava/lang/Object;)Z", 8, 1)
                // The session is null when the service holds none for this pending message;
                // handleMessage receives the null as is.
                val session = service.sessions.get(pending) as SessionState?
                synchronized(service) {
                    service.handleMessage(
                        peer,
                        message,
                        addReference,
                        session,
                        null,
                    )
                }
                return Unit
            }

            6 -> {
                val peer = p as TelefonPeer
                val receipt = stateA as JsonObject
                val status = PersonalSyncUtils.stringValue(receipt, "status")
                val error = PersonalSyncUtils.stringValue(receipt, "error")
                val service = stateB as SyncService
                val database = service.database
                val peerId = peer.id
                val messageId = stateC as String
                val sent = database.findSentMessage(peerId, messageId, true)
                if (sent != null) {
                    // getValue throws if the sent message has no "body", and the cast fails if
                    // body is not a JSON object.
                    val runIdElement =
                        (sent.getValue("body") as JsonObject)
                            .get("run_id")
                    // A run_id that is not a primitive leaves runId null, so the run checks below
                    // are skipped.
                    val primitive = if (runIdElement is JsonPrimitive) runIdElement else null
                    var runId: String? = null
                    if (primitive != null) {
                        runId = primitive.content
                    }
                    if (runId != null &&
                        database.isCurrentRun(peerId, runId)
                    ) {
                        // A receipt consumed by the current run ends here, with no session update
                        // and no delivery mark.
                        if (database.handleRunReceipt(peerId, messageId, status, error)) {
                            return Unit
                        }
                        // A temporary rejection within the current run also returns before the
                        // delivery is marked.
                        if (status == "rejected" &&
                            error == "temporary_failure"
                        ) {
                            return Unit
                        }
                    }
                }
                val session = stateD as SessionState
                val pendingIds = session.pendingIds
                // pendingIds maps a message id to its index in the session. A missing id means
                // this receipt does not touch the session.
                val index = pendingIds[messageId]
                if (index != null) {
                    // A temporary rejection leaves the id pending in the session and records no
                    // delivery.
                    if (status == "rejected" &&
                        error == "temporary_failure"
                    ) {
                        return Unit
                    }
                    pendingIds.remove(messageId)
                    // "accepted" and "duplicate" both count as confirmed. Any other status, null
                    // included, marks the whole session failed.
                    if (setOf(
                            "accepted",
                            "duplicate",
                        ).contains(status)
                    ) {
                        session.confirmed.add(index)
                    } else {
                        session.failed = true
                    }
                }
                // The delivery is marked and published on every path that reaches here, even when
                // the message was not in the session.
                service.publish(
                    database.markDelivery(
                        peerId,
                        messageId,
                        status,
                        error,
                    ),
                )
                return Unit
            }

            7 -> {
                val peer = p as TelefonPeer
                val pending = stateB as PendingMessage
                val message = stateD as JsonObject
                return SyncService.sendPending(
                    stateA as SyncService,
                    pending,
                    stateC as CallPermissionChecker,
                    message,
                    peer,
                    null,
                )
            }

            8 -> {
                val event = p as ScanReading
                val verdict =
                    InputEvaluator.evaluate(
                        stateC as ValueState,
                        stateA as ValueState,
                        stateB as ValueState,
                        event,
                    )
                // KEINE skips the callback. stateD holds a function taking the verdict.
                if (verdict != LocationVerdict.KEINE) {
                    ((
                        stateD as ValueState
                    ).value as (LocationVerdict) -> Any?).invoke(
                        verdict,
                    )
                }
                // Always returns false, whatever the verdict.
                return false
            }
        }
}
