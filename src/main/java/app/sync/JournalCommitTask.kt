/*
 * Stops the sync session, then appends the preview's bestandJson to the journal under a freshly
 * generated random UUID as the session id.
 */
package app.sync

import app.deletion.StoragePreview
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import kotlinx.coroutines.CoroutineScope

suspend fun journalCommitTask(
    scope: CoroutineScope,
    session: SyncService,
    journal: JournalWriter,
    key: StoragePreview,
): Result<Unit> {
    return runCatching {
        session.stop()
        val sessionId = java.util.UUID.randomUUID().toString()
        // A false return from append makes check throw, and runCatching turns that into a failed
        // Result.
        check(journal.append(key.bestandJson, sessionId))
    }
}
