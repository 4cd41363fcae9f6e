package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Notiz

/** A note's action on a state, by kind: 2 marks the note ([state] holds it; the note row's long press). */
class NoteStateAction(private val kind: Int, private val notiz: Notiz, private val state: G.h0_2) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> state.value = notiz
        }
    }
}
