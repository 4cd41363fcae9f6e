/*
 * Fills a LazyListScope with one item per HierarchicalTask, used as a function value passed to a
 * lazy list. Each item is keyed by its task.id so its state follows the task when the list
 * reorders, and every constructor value is handed unchanged to ListItemContent, which composes
 * each item.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.deletion.ListDisplay
import contacts.ContentSlot
import app.deletion.HierarchicalTask

class TaskSwap(
    val tasks: List<HierarchicalTask>,
    val filter: FilterState,
    val onEntryClick: (Any?) -> Unit,
    val onEntryLongClick: (Any?) -> Unit,
    val listState: MutableState<HierarchicalTask?>,
    val onHeaderClick: (Any?) -> Unit,
    val onFooterClick: (Any?, Any?) -> Unit,
    val onItemAction: (Any?) -> Unit,
    val onDismiss: (Any?, Any?) -> Unit,
    val contentPadding: (Any?) -> Unit,
    val listDisplay: ListDisplay,
    val expandedState: MutableState<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // An empty task list adds no items; two tasks with the same id would give duplicate keys,
        // which a lazy list rejects with an exception.
        scope.items(
            count = tasks.size,
            key = ContentSlot(15, { (it as HierarchicalTask).task.id }, tasks),
            contentType = ContentSlot(16, IndexedLambda.SLOT_0, tasks),
            itemContent = D.Slots.of(O.o_2(true, -632812321, ListItemContent(
                tasks,
                filter,
                onEntryClick,
                onEntryLongClick,
                listState,
                onHeaderClick,
                onFooterClick,
                onItemAction,
                onDismiss,
                contentPadding,
                listDisplay,
                expandedState,
            ))),
        )
    }
}
