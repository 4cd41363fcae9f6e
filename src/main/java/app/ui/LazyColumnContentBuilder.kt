/*
 * Builds the rows of a lazy column for one time entry, in the order the scope.item calls are made.
 * A header row is always added, even when entry is null. With an entry there follow, in turn, a
 * row keyed by the entry id, an alarm row and a section of break presets, each only when stand
 * holds data for it. Every row's content is made from the constructor values, so the builder keeps
 * no state between calls.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.util.Locale

internal class LazyColumnContentBuilder(
    private val entry: Zeiteintrag?,
    private val title: String,
    private val running: Boolean,
    private val stand: ZeiterfassungStand,
    private val dialogState: G.h0_2,
    private val subtitle: String,
    private val onEdit: ((Any?, Any?) -> Unit),
    private val owner: G.h0_2,
    private val onDelete: ((Any?, Any?) -> Unit),
    private val context: Context,
    private val locale: Locale,
    private val host: G.h0_2,
) : ((LazyListScope) -> Unit) {
    override fun invoke(scope: LazyListScope) {
        val current = entry
        // The header has no key and gets the nullable entry itself, so it is shown whether or not
        // an entry exists.
        scope.item(
            key = null,
            contentType = null,
            content = D.Slots.of(O.o_2(
                true,
                -394367505,
                EintragListItem(
                    entry = entry,
                    title = title,
                    running = running,
                    stand = stand,
                    dialogState = dialogState,
                    subtitle = subtitle,
                    onEdit = onEdit,
                    owner = owner
                )
            )),
        )
        val sink = context
        val system = locale
        if (current != null) {
            // Keying this row by current.id lets the lazy list keep the row's state when items
            // around it change. The id must not clash with another key in the same list, and the
            // other rows here pass null.
            scope.item(
                key = current.id,
                contentType = null,
                content = D.Slots.of(O.o_2(
                    true,
                    276138740,
                    EintragListItem(
                        current,
                        stand,
                        running,
                        onDelete,
                        owner,
                        sink,
                        system,
                        host
                    )
                )),
            )
        }
        // The alarm is the stand's break alarm while the entry is in its break; the presets come from
        // stand.pausenlaeufe by entry id, and with no record there the row is not shown.
        val wecker =
            if (current != null) stand.pausenwecker?.takeIf { stand.isPaused(current, Zeiteintrag.jetzt() / 60_000) }
            else null
        // The alarm row needs both an entry and a non-null wecker; wecker is null when the stand
        // has no break alarm or isPaused is false for Zeiteintrag.jetzt() divided by 60_000.
        if (current != null && wecker != null) {
            scope.item(
                key = null,
                contentType = null,
                content = D.Slots.of(O.o_2(
                    true,
                    1573088349,
                    app.ui.ActionRowLambda(wecker, sink, running, onEdit, current, system)
                ))
            )
        }
        // A missing record and a recorded empty set both end up as an empty set, so the single
        // isNotEmpty check below hides the section in either case.
        val recurring = if (current != null) stand.pausenlaeufe[current.id]?.pausen else null
        val presets = recurring ?: emptySet()
        if (current != null && presets.isNotEmpty()) {
            // This comes last, so the break presets always sit below the alarm row.
            scope.zeiteintragAbschnitt(running, onEdit, current, presets)
        }
    }
}
