package app.sync

import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import kotlinx.coroutines.CoroutineScope

/** ActionLambda kind 5's work: a snapshot into the recovery journal on request ("manual"), also while its interval is off. */
class ManualJournalLambda(private val writer: JournalWriter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        writer.write("manual", true)
    }
}
