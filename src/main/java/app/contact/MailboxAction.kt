package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Sendung

// Mode 0 appends the sendung to the postfach; the other modes flag the postfach entry with the same id.
class MailboxAction(val sendung: Sendung, val mode: Int) : (Baumzustand) -> Baumzustand {
    /**
     * Entries whose id does not match stay unchanged. If no entry matches, the postfach is left as
     * it was.
     */
    override fun invoke(current: Baumzustand): Baumzustand = when (mode) {
        // Ids are not checked here, so appending a sendung that is already present leaves two
        // entries with that id.
        0 -> current.copy(postfach = current.postfach + sendung)
        1 -> current.copy(postfach = current.postfach.map { if (it.id == sendung.id) it.copy(needsReceipt = true) else it })
        else -> current.copy(postfach = current.postfach.map { if (it.id == sendung.id) it.copy(delivered = true, confirmed = true) else it })
    }
}
