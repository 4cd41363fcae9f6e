/*
 * Runs an EntryPublishJob inside whenStarted, so publishing happens only while the lifecycle is at
 * least STARTED and pauses below that; the job shares the same loading and result states.
 */
package app.ui

import app.notes.bundle.NoteLink
import app.notes.bundle.NoteSource
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStarted

internal class LifecycleLoadLambda(
    private val lifecycle: Lifecycle,
    private val source: NoteSource,
    private val loading: MutableState<Boolean>,
    private val result: MutableState<NoteLink?>,
) {
    suspend fun load() {
        lifecycle.whenStarted {
            EntryPublishJob(source, loading, result).publish()
        }
    }
}
