package app.sync

import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/** Synchronisiert [task] und benachrichtigt dabei über die Aufgabe. */
internal suspend fun CategoryHost.kickPartnerFullSync(task: Aufgabe, replaceExisting: Boolean) {
    // replaceExisting passes through unchanged. notifyTask is always true here.
    sync(task.id, replaceExisting = replaceExisting, notifyTask = true)
}
