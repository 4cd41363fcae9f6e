/*
 * Draws the note at a given index as a swipe row. The first remembered action goes through
 * ActionHandler kind 1, the second calls onDeleteAction with the note, and the content is a
 * ComposeScreenLambda for that note. NoteGroupList fills the parameters by position, so its
 * long-click callback arrives as onDeleteAction and its delete callback arrives as onOpen.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import io.gitlab.sylanor.magnolienotes.daten.Notiz

class NoteListItemLambda(
    private val notes: List<Notiz>,
    private val colors: SwipeSettings,
    private val onEdit: (Notiz) -> Unit,
    private val onDeleteAction: (Notiz) -> Unit,
    private val editState: MutableState<Notiz?>,
    private val tagList: List<Any?>,
    private val onOpen: (Notiz) -> Unit,
    private val dialogState: MutableState<Notiz?>,
) {

    @Composable
    operator fun invoke(index: Int) {
        // The index comes from the item count that NoteGroupList passes to items, which is
        // notes.size, so it stays within notes.
        val item = notes[index]
        ComposeGroups.SwipeItem(
            colors,
            // The sync swipe keeps the note in editState (the list hands it to onSwipe), the delete swipe hands it on.
            @Suppress("UNCHECKED_CAST")
            remember(item, onDeleteAction) { ActionHandler(item, onDeleteAction, editState, 1) as (Any?) -> Unit },
            remember(onDeleteAction, item) {
                { onDeleteAction(item) }
            },
        ) {
            @Suppress("UNCHECKED_CAST")
            ComposeScreenLambda(item, tagList, onOpen, G.p0_2(dialogState as State<Any?>), 9)(G.p_2.of(currentComposer), 0)
        }
    }
}
