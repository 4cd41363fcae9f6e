/*
 * Adds the attachment from a pending event to a note's attachment list, at most once. With no
 * pending event nothing is called; otherwise onDone always runs last, and onUpdate runs first only
 * for an event of this note whose attachment id is new.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Notiz

internal class AttachmentAddRoutine(
    private val target: AttachmentEvent?,
    private val notiz: Notiz,
    private val attachments: List<Anhang>,
    private val onUpdate: ((List<Anhang>) -> Unit),
    private val onDone: (() -> Unit),
) {
    operator fun invoke() {
        val pending = target ?: return
        if (pending.notizId != notiz.id) {
            onDone(); return
        }

        val attachment = pending.anhang
        // An attachment that is already on the note is not added twice
        attachments.takeIf { it.isNotEmpty() }
            ?.let { existing ->
                if (existing.any { it.id == attachment.id }) {
                    onDone(); return
                }
            }

        // onUpdate gets a new list with the attachment appended at the end, and attachments itself
        // stays as it was.
        onUpdate(attachments + attachment)
        onDone()
    }
}
