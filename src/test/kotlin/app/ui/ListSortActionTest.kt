/*
 * Runs the two list-sort actions against a held ListenAnzeige and compares the result with a copy
 * of the start value that differs in exactly one field, which proves the rest is kept.
 */
package app.ui

import app.deletion.EditorField
import app.deletion.EntryKind
import app.deletion.ListenAnzeige
import org.junit.Assert.assertEquals
import org.junit.Test

/** The list-sort menu actions change one field of the stored ListenAnzeige and keep the rest. */
class ListSortActionTest {
    /**
     * Both descending flags start as true, so clearing either one shows up as a difference.
     */
    private val start = ListenAnzeige(EditorField.PRIORITAET, true, EntryKind.GEAENDERT, true, true)

    @Test
    fun resetActionSetsOnlyTheNoteSort() {
        val state = G.d_2.z(start)
        // With argument 1, the reset writes DATUM as the note sort.
        ResetStateAction(1, state).invoke()
        assertEquals(start.copy(notizen = EntryKind.DATUM), state.value)
    }

    @Test
    fun toggleActionClearsOneDirectionByFlag() {
        val state = G.d_2.z(start)
        // The flag picks the half: true clears the tasks' direction and false clears the notes'.
        // The state is restored between the two calls, so each check starts from `start`.
        ToggleStateAction(true, state, 0).invoke()
        assertEquals(start.copy(aufgabenAbsteigend = false), state.value)
        state.value = start
        ToggleStateAction(false, state, 0).invoke()
        assertEquals(start.copy(notizenAbsteigend = false), state.value)
    }
}
