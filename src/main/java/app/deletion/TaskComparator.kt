/*
 * Compares two indices into tasks: kind 0 orders by uid through CollatorHolder.comparator, and any
 * other kind orders by order, with the uid comparison breaking ties.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

class TaskComparator(val tasks: List<Aufgabe>, val kind: Int) : (Int, Int) -> Int {
    override fun invoke(p1: Int, p2: Int): Int {
        return when (kind) {
            0 -> CollatorHolder.comparator.compare(tasks[p1].uid, tasks[p2].uid)
            else -> {
                val left = tasks[p1]
                val right = tasks[p2]
                // Equal orders give 0, which is turned into null so the elvis falls back to the
                // uid comparison.
                val comparison = left.order.compareTo(right.order)
                (if (comparison == 0) null else comparison)
                    ?: CollatorHolder.comparator.compare(left.uid, right.uid)
            }
        }
    }
}
