/*
 * Mode 1 and the last mode of NotizEditAction, moved out of it so that its mode 0 (an attachment removed from the
 * note's list, AttachmentRowContent's remove) compiles: mode 1 sets Notiz.label (its caller, AttachmentRowContent
 * mode 0, waits in AttachmentRowContentParts.kt) and the last selects a time entry through selectEntry (the time
 * list's TimeEntryContent, out); neither is declared anywhere. This file stays out of the build.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

// The branches of NotizEditAction.invoke for mode 1 and the last mode:
internal fun NotizEditAction.otherModes() {
        when (mode) {
            1 -> (payload as (Notiz) -> Unit)(
                (source as Notiz).copy(label = target as String)
            )

            else -> selectEntry(
                source as ZeiterfassungStand,
                target as G.h0_2<*>,
                payload as Zeiteintrag
            )
        }
}
