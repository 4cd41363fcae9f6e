package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.CoroutineScope

// Löscht den Eintrag; ein Fehler wird als Result zurückgegeben.
suspend fun CoroutineScope.deleteEntry(repository: CategoryHost, key: String): Result<Unit> {
    // Any exception, cancellation included, becomes a failed Result.
    return runCatching { repository.deleteEntry(key, true, true) }
}
