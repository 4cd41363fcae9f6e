/*
 * Mode 1 of NotizEditAction, moved out of it so that its mode 0 (an attachment removed from the note's list,
 * AttachmentRowContent's remove) and its last mode (a time entry selected, TimeEntryContent kind 4) compile: mode 1
 * sets Notiz.label (its caller, AttachmentRowContent mode 0, waits in AttachmentRowContentParts.kt), declared
 * nowhere. This file stays out of the build.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Notiz

// The branch of NotizEditAction.invoke for mode 1:
internal fun NotizEditAction.otherModes() {
        when (mode) {
            1 -> (payload as (Notiz) -> Unit)(
                (source as Notiz).copy(label = target as String)
            )
        }
}
