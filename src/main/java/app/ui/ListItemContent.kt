package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.ComposeGroups.SwipeItem
import app.deletion.HierarchicalTask
import app.deletion.ListDisplay

class ListItemContent(
    private val items: List<HierarchicalTask>,
    private val header: FilterState,
    private val onClick: (HierarchicalTask) -> Unit,
    private val onDismiss: (HierarchicalTask) -> Unit,
    private val modifier: MutableState<HierarchicalTask?>,
    private val onTitleChange: (HierarchicalTask) -> Unit,
    private val onTagChange: (HierarchicalTask, Any?) -> Unit,
    private val onDelete: (HierarchicalTask) -> Unit,
    private val onReorder: (HierarchicalTask, Any?) -> Unit,
    private val onToggle: (HierarchicalTask) -> Unit,
    private val state: ListDisplay,
    private val rowModifier: MutableState<*>,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /** As the item lambda real Compose calls (scope, index, composer, changed), as O.o_2 hands it on; the row reads its scope and index itself, so only the force bit goes on. */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? =
        screen.compose({ invoke(scope as LazyItemScope, index as Int) }, composer as androidx.compose.runtime.Composer, (changed as Int) and 1)

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items, otherwise this throws IndexOutOfBoundsException.
        val item = items[index]
        SwipeItem(
            header,
            // The sync swipe keeps the task in modifier (the list hands it to onFilter), the delete swipe hands it on.
            @Suppress("UNCHECKED_CAST")
            ActionHandler(item, onDismiss, modifier, 0) as (Any?) -> Unit,
            { onDismiss(item) },
        ) {
            app.sync.TaskListLambda(item, onTitleChange, onTagChange, onDelete, onReorder, onToggle, state, rowModifier as app.runtime.MutableState)(G.p_2.of(androidx.compose.runtime.currentComposer), 0)
        }
    }
}
