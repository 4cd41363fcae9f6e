/*
 * Runs one per-peer sync step against a SyncService, chosen by kind, using the session record
 * stored under key. Kinds 0, 1 and 3 hand off to the service, and kind 2 queues the peer's shared
 * settings. Kind 4 commits the active transfer once it is unexpired, locked if required and
 * complete. Any other kind sends an auto Wi-Fi snapshot when its content digest has changed.
 */
package app.sync2

import android.os.SystemClock
import app.sync.PersonalSyncAction
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class PeerSyncAction(
    val host: SyncService,
    val key: PendingMessage,
    val kind: Int
) : Function1<TelefonPeer, Unit> {
    override fun invoke(peer: TelefonPeer): Unit {
        // The record may be null when no session exists for key; kinds 1 and 3 pass it on as is.
        val record = host.sessions[key]
        when (kind) {
            0 -> {
                // The key is stored first because processPendingMessage reads it from the service;
                // the peer is not used here.
                host.pendingMessage = key
                host.processPendingMessage()
            }
            1 -> host.syncPeer(peer, record)
            2 -> {
                if (host.shouldShareSettings(peer, record)) {
                    var local = host.settingsStore().find(host.settingsKey(peer))
                    // Missing settings are created with the peer defaults, so the steps below
                    // always have a value.
                    if (local == null) local = host.settingsStore().create(host.settingsKey(peer), host.defaultSettings(peer))
                    // Skips peers whose session already holds these settings or that already have
                    // such a message queued, so nothing is queued twice.
                    if (record?.sharedSettings != local && !host.outbox.hasQueued(peer.id, "personal_sync.shared_settings")) {
                        // 86_400_000 ms is 24 hours.
                        host.outbox.enqueue(peer.id, "personal_sync.shared_settings", local, 86_400_000L)
                    }
                }
            }
            3 -> host.updatePeer(peer, record)
            4 -> {
                host.transfer?.let { transfer ->
                    if (transfer.peerId == peer.id && transfer.connectionId == peer.connectionId && SystemClock.elapsedRealtime() < transfer.deadline) {
                        if (transfer.needsLock) {
                            // If the stashed lock is gone, the transfer is abandoned.
                            val stashed = host.locks[transfer.lockId] ?: run {
                                host.transfer = null
                                return@let
                            }
                            // A failed acquire releases the stash and leaves the transfer in place
                            // for a later call.
                            if (!runCatching { host.lockService().acquire(stashed, LambdaDispatcher(0)) }.isSuccess) {
                                host.releaseLock(stashed)
                                return@let
                            }
                        }
                        if (host.isTransferReady(peer, record) && record != null) {
                            record.manifest?.let { args ->
                                val members = args.getValue("members") as JsonObject
                                val notes = members.getValue("notes") as JsonArray
                                val noteSet = notes.map { (it as JsonPrimitive).content }.toSet()
                                val tasks = members.getValue("tasks") as JsonArray
                                val taskSet = tasks.map { (it as JsonPrimitive).content }.toSet()
                                // One chunk per 256 note and task ids, at least one
                                val needed = maxOf(1, (taskSet.size + noteSet.size + 255) / 256)
                                // Commits once every chunk has arrived and the peer's outbox is
                                // idle. For example, 300 distinct notes and 100 tasks give (400 +
                                // 255) / 256 = 2 chunks.
                                if (record.chunks.size == needed && !host.outbox.isBusy(peer.id)) {
                                    // A Wi-Fi-only transfer waits, still set, while the network is
                                    // not Wi-Fi.
                                    if (transfer.trigger == "auto_wifi" && host.network?.first != ConnectionType.WIFI) return@let
                                    // Holding Ablage.SCHREIBSPERRE keeps the commit from running
                                    // at the same time as other code that holds that monitor.
                                    synchronized(Ablage.SCHREIBSPERRE) {
                                        val commit = PersonalSyncAction(noteSet, taskSet, peer, host, transfer, args, 1)
                                        if (transfer.needsLock) {
                                            val secondStash = host.locks[transfer.lockId] ?: run {
                                                host.transfer = null
                                                return@let
                                            }
                                            // An exception from the acquire or the commit is
                                            // swallowed after the lock is released.
                                            try {
                                                host.lockService().acquire(secondStash, LambdaDispatcher(1))
                                                commit.invoke()
                                            } catch (_: Exception) {
                                                host.releaseLock(secondStash)
                                            }
                                        } else commit.invoke()
                                    }
                                }
                            }
                        }
                    } else {
                        // An expired or mismatched transfer releases its lock, if any, and is
                        // cleared.
                        if (transfer.needsLock) host.locks[transfer.lockId]?.let { host.releaseLock(it) }
                        host.transfer = null
                    }
                } ?: Unit
            }
            else -> {
                if (host.isAutoWifiEnabled(peer) && host.network?.first == ConnectionType.WIFI) {
                    record?.let {
                        /**
                         * Missing personal or remote settings end only this let block.
                         */
                        val personal = peer.personalSettings ?: return@let
                        val remote = peer.remoteSettings ?: return@let
                        val currentPayload = SyncSettingsUtil.buildPayload(personal, remote, "auto_wifi")
                        /**
                         * This return leaves invoke entirely when the service sees nothing to
                         * send.
                         */
                        if (!host.shouldSendSettings(peer, currentPayload, it, true)) return
                        /**
                         * Any failure while reading entries, hashing or sending is shown as the
                         * uiState error message.
                         */
                        runCatching {
                            val entries = (Ablage.hole(host.context).bestand.value as Bestand).zeiterfassung.eintraege
                                .filter { entry -> !entry.deleted }
                            val payload = JsonObject(currentPayload.plus("entries" to SyncSettingsUtil.encodeEntries(entries)))
                            // A Base64 SHA-256 of the UTF-8 JSON payload that identifies the
                            // content.
                            val digest = java.util.Base64.getEncoder().encodeToString(
                                java.security.MessageDigest.getInstance("SHA-256").digest(JsonEncoder.encodeUtf8(payload))
                            )
                            // The digest is saved only after a successful send, so unchanged
                            // content is not resent and a failed send is retried next time.
                            if (digest != it.snapshotDigest && host.sendSnapshot("auto_wifi")) {
                                it.snapshotDigest = digest
                            }
                        }.exceptionOrNull()?.let { error ->
                            host.uiState.value = host.uiState.value.copy(error = error.message.orEmpty())
                        }
                    }
                }
            }
        }
    }
}
