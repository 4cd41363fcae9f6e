/*
 * Routes one selection by auswahl. Modes 0 and 1 read the selection as a LocationVerdict, whose
 * ordinal picks one of three outcomes: do nothing, store the item in the zusatz state, or hand it
 * to the onDismissReason callback. Any other mode passes the selection, notiz, and whether
 * onDismissReason equals zusatz to two helper calls. Every argument is cast at call time, so a
 * wrong type throws ClassCastException.
 */
package app.ui

import app.deletion.HierarchicalTask
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import kotlin.NoWhenBranchMatchedException
import androidx.compose.runtime.MutableState

/**
 * auswahl 0: Wischaktion für eine Aufgabe, 1: Wischaktion für eine Notiz,
 * sonst Semantik (Beschreibung und Auswahlzustand) eines Elements.
 */
class ActionHandler(private val notiz: Any, private val onDismissReason: Any, private val zusatz: Any, private val auswahl: Int) : (Any) -> Unit {
    override fun invoke(selection: Any) {
        if (auswahl == 0) {
            val action = selection as LocationVerdict
            when (action.ordinal) {
                0 -> Unit
                // The task is unwrapped here and in the callback below, so both receive the
                // Aufgabe rather than the wrapper.
                1 -> (zusatz as MutableState<Aufgabe>).value = (notiz as HierarchicalTask).task
                2 -> (onDismissReason as (Aufgabe) -> Unit).invoke((notiz as HierarchicalTask).task)
                else -> throw NoWhenBranchMatchedException()
            }
        } else if (auswahl == 1) {
            val action = selection as LocationVerdict
            when (action.ordinal) {
                0 -> Unit
                1 -> (zusatz as MutableState<Notiz>).value = notiz as Notiz
                2 -> (onDismissReason as (Notiz) -> Unit).invoke(notiz as Notiz)
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            val semantics = selection as v0.j_2
            v0.u_2.d(semantics, notiz as String)
            v0.u_2.f(semantics, (onDismissReason as String) == (zusatz as String))
        }
    }
}
