package app.sync2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PeriodicFlushTask(val owner: SyncService) {
  /** Leert jede Minute die ausstehenden Einträge, solange [scope] aktiv ist; Fehler werden verworfen. */
  suspend fun run(scope: CoroutineScope) {
    while (scope.isActive) {
      delay(60_000)
      runCatching { owner.flushPending() }
    }
  }
}
