/*
 * Adds every non-empty note group to a lazy list in order: an optional date header first, then one
 * row per note drawn by NoteListItemLambda. The header's date comes from groupTimestamp applied to
 * the group's first note, so it reflects only that note.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.deletion.ListDisplay
import app.deletion.EntryKind
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/** The time a note is grouped by: its creation or, sorted by change, its last change; none when unset. */
fun groupTimestamp(note: Notiz, date: EntryKind): Long? =
    (if (date == EntryKind.GEAENDERT) note.modifiedMs else note.angelegt).takeIf { it > 0 }

class NoteGroupList(
    private val groups: List<Pair<String, List<Notiz>>>,
    private val settings: ListDisplay,
    private val todayLabel: String,
    private val yesterdayLabel: String,
    private val itemColors: SwipeSettings,
    private val onItemClick: (Notiz) -> Unit,
    private val onItemLongClick: (Notiz) -> Unit,
    private val selectionState: MutableState<Notiz?>,
    private val tags: List<Any?>,
    private val onDelete: (Notiz) -> Unit,
    private val hideState: MutableState<Notiz?>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        groups.forEach { (date, items) ->
            if (items.isNotEmpty()) {
                val note = items.first()
                val timestamp = groupTimestamp(note, settings.date)
                // Headers appear only when tagesgruppen is set; a null timestamp from
                // groupTimestamp makes the header show the no-date label.
                if (settings.tagesgruppen) {
                    // Datums-Kopfzeile pro Gruppe (100%-Breite)
                    val header = HeaderOrMenuContent(timestamp, todayLabel, yesterdayLabel, 0)
                    // Each header is keyed by its group name, so two groups with the same name
                    // would produce the same key.
                    scope.item(key = "tag-" + date) { header() }
                }

                val itemContent = NoteListItemLambda(
                    items,
                    itemColors,
                    onItemClick,
                    onItemLongClick,
                    selectionState,
                    tags,
                    onDelete,
                    hideState,
                )
                // Rows are keyed by note id, so their state follows the note when the list
                // changes; Compose throws if the same id appears twice in the list.
                scope.items(items.size, key = { index -> items[index].id }) { index ->
                    itemContent(index)
                }
            }
        }
    }
}
