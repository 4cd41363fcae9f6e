package app.sync

import android.content.Context

import app.tracking.service.PauseStateStore

/**
 * Each invocation only loads the pause state through PauseStateStore.lade with the stored context.
 */
class StartupTask(
    private val context: Context,
) {
    suspend operator fun invoke() {
        PauseStateStore.lade(context)
    }
}
