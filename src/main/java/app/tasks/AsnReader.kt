package app.tasks

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/** What the task editor's actions (TaskShiftAction, app.ui.TaskSaveAction) hand a changed task to: the draft. */
object AsnReader {
    /** A changed field of the edited task goes to the draft, unless the editor is busy. */
    @JvmStatic
    fun applyTaskChange(busy: Boolean, onChange: Function1<Any?, *>, aufgabe: Aufgabe) {
        if (!busy) onChange(aufgabe)
    }

    /** The task with its picked parent (app.ui.TaskSaveAction) goes to the draft, unless the editor is busy. */
    @JvmStatic
    fun saveTask(busy: Boolean, onChange: Function1<Any?, *>, aufgabe: Aufgabe) = applyTaskChange(busy, onChange, aufgabe)
}
