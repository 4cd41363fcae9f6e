/*
 * Runs one of three edits chosen by mode, and mode fixes what payload, source and target hold.
 * Mode 0 removes an attachment from a list, mode 1 relabels a note, and both hand the result to
 * payload as a callback; any other mode calls selectEntry.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

internal class NotizEditAction(
    private val payload: Any?,
    private val source: Any?,
    private val target: Any?,
    private val mode: Int,
) : (() -> Unit) {
    override fun invoke() {
        when (mode) {
            // filterNot drops every attachment with the target's id, so duplicates go too; when
            // none matches, the whole list is passed on.
            0 -> (payload as (List<*>) -> Unit)(
                (source as List<*>).filterNot { (it as Anhang).id == (target as Anhang).id }
            )
            1 -> (payload as (Notiz) -> Unit)(
                (source as Notiz).copy(label = target as String)
            )

            else -> selectEntry(
                source as ZeiterfassungStand,
                target as G.h0_2,
                payload as Zeiteintrag
            )
        }
    }
}
