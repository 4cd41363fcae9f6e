/*
 * Used as a list mapper, swaps the order values of the two given tasks, matched by uid, and
 * returns every other task unchanged.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

import java.util.function.UnaryOperator

class TaskSwap(val first: Aufgabe, val second: Aufgabe) : UnaryOperator<Aufgabe> {
    override fun apply(aufgabe: Aufgabe): Aufgabe = if (aufgabe.uid == first.uid) aufgabe.copy(order = second.order) else if (aufgabe.uid == second.uid) aufgabe.copy(order = first.order) else aufgabe
}
