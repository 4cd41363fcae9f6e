/*
 * The last mode of NotizEditAction, moved out of it so that its modes 0 (an attachment removed from the
 * note's list, AttachmentRowContent's remove) and 1 (the note's label) compile: the last selects a time entry
 * through selectEntry (the time list's TimeEntryContent, out), declared nowhere. This file stays out of the build.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

// The branch of NotizEditAction.invoke for the last mode:
internal fun NotizEditAction.otherModes() {
        when (mode) {
            else -> selectEntry(
                source as ZeiterfassungStand,
                target as G.h0_2<*>,
                payload as Zeiteintrag
            )
        }
}
