/*
 * Runs the model's partner full sync for a task on the IO dispatcher and suspends until it
 * returns.
 */
package app.sync

import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun TaskSaveLambda(model: CategoryHost, aufgabe: Aufgabe, replace: Boolean) {
    withContext(
        Dispatchers.IO,
    ) {
        model.kickPartnerFullSync(aufgabe, replace)
    }
}
