/*
 * Decides which found desktop to pair with, which protocol version to speak and whether a message
 * kind may pass, using only the peer's stored flags and version ranges. It also hands pending
 * records to a queue callback.
 */
package app.sync2

import app.sync.ActionDispatcher
import d2.C_2
import d2.a
import d2.e_2
import d2.y_2
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

/**
 * Keeps found desktops that match the hint, if given, and are saved as "paired", then prefers the
 * one whose id equals the current peer's.
 */
internal fun selectPairedDevice(current: TelefonPeer, saved: List<TelefonPeer>, found: List<DiscoveredDesktop>, hint: String?): DiscoveredDesktop? {
    val paired = found.filter { d -> (hint == null || d.id == hint) && saved.any { s -> s.id == d.id && s.pairingState == "paired" } }
    return paired.firstOrNull { it.id == current.id } ?: paired.firstOrNull()
}

/** Highest protocol version supported for every requested module; 1 when none matches. */
internal fun negotiateProtocolVersion(peer: TelefonPeer, modules: Collection<String>): Int {
    val ranges = modules.map { if (it == "tasks") peer.taskProtocolVersions else peer.protocolVersions }
    // Candidates are tried highest first. If the ranges are 1..3 and 2..14, then 14 fails the
    // first range and 3 fits both, so the result is 3.
    return listOf(1, 2, 3, 14).asReversed().firstOrNull { v -> ranges.isEmpty() || ranges.all { v in it } } ?: 1
}

/** Whether a message of [kind] may be exchanged with [peer] under its module settings. */
internal fun isMessageAllowed(peer: TelefonPeer, kind: String, body: y_2): Boolean {
    // Settings messages skip every check below.
    if (kind == "personal_sync.settings") return true
    if (!peer.syncEnabled || !peer.syncAccepted) return false
    // Deletion messages depend only on the deletion flags once sync itself is allowed.
    if (kind in setOf("personal_sync.deletion_proposals", "personal_sync.deletion_decision")) return peer.deletionSyncEnabled && peer.deletionSyncAccepted
    val attachmentKind = kind in setOf("personal_sync.attachment_request", "personal_sync.attachment_chunk", "personal_sync.attachment_result")
    // Derives which modules the message touches from its body. Unknown record kinds and zero
    // counts add nothing.
    val modules = when (kind) {
        "personal_sync.request" -> (body["modules"] as? e_2)?.map { (it as? C_2)?.a() }.orEmpty()
        "personal_sync.batch" -> (body["records"] as? e_2)?.map { record ->
            when (((record as? y_2)?.get("kind") as? C_2)?.a()) { "note", "notebook" -> "notes"; "task" -> "tasks"; else -> null }
        }.orEmpty()
        "personal_sync.report" -> listOf("sent", "received").mapNotNull { body[it] as? y_2 }.flatMap { r -> listOf(if (listOf("notes", "notebooks").any { ((r[it] as? C_2)?.a()?.toLongOrNull() ?: 0L) > 0 }) "notes" else null, if (((r["tasks"] as? C_2)?.a()?.toLongOrNull() ?: 0L) > 0) "tasks" else null) }
        else -> if (attachmentKind) listOf("notes") else emptyList()
    }
    val noteAllowed = peer.notesSyncEnabled && peer.notesSyncAccepted; val taskAllowed = peer.tasksSyncEnabled && peer.tasksSyncAccepted
    val notes = "notes" in modules; val tasks = "tasks" in modules
    // With no module identified, either allowed module suffices. Otherwise each named module must
    // be allowed, so a batch holding a task is refused when tasks are not accepted.
    return if (!notes && !tasks) noteAllowed || taskAllowed else !((notes && !noteAllowed) || (tasks && !taskAllowed))
}

internal fun enqueuePending(pending: ArrayList<RecordEnvelope>, policyFor: ActionDispatcher, enqueue: SourceResolver) {
    // A record whose policy is null is skipped, and a failure on one record does not stop the
    // rest.
    for (record in pending) runCatching { policyFor(record)?.let { enqueue(record, it) } }
}

/** The helpers under the name callers outside this file use. */
internal object PeerSyncHelpers {
    fun negotiateProtocolVersion(peer: TelefonPeer, modules: Collection<String>): Int = app.sync2.negotiateProtocolVersion(peer, modules)
}
