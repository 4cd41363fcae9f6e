/*
 * A comparator whose behaviour depends on kind. Kind 1 treats both arguments as Int indices into
 * target, which must be a List of Aufgabe, and orders them by TaskHierarchy.comparator on the
 * tasks' ids. Every other kind casts target to a two-argument Int function and returns what it
 * gives. JsonWriter uses kind 0 to sort object keys by code point.
 */
package app.contact

import app.deletion.TaskHierarchy
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/**
 * Comparator, der je nach [kind] an das Vergleichsziel [target] delegiert.
 * Fall 1 sortiert Listenindizes nach der Kennung der Aufgabe und bei
 * Gleichstand nach dem Index.
 */
class FieldComparator(val kind: Int, val target: Any) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> (target as (Any?, Any?) -> Int)(a, b)
        // a and b must be Ints within the list's bounds. When the ids compare equal, the indices
        // decide, so the order is total. For example, indices 5 and 3 whose tasks have equal ids
        // compare as 5 > 3, and equal-id tasks keep their list order.
        1 -> {
            val i = a as Int
            val j = b as Int
            (TaskHierarchy.comparator.compare((target as List<Aufgabe>)[i].id, target[j].id)
                .takeIf { it != 0 }
                ?: i.compareTo(j))
        }
        // Kinds 2 through 26 and any other value act exactly as kind 0.
        2 -> (target as (Any?, Any?) -> Int)(a, b)
        3 -> (target as (Any?, Any?) -> Int)(a, b)
        4 -> (target as (Any?, Any?) -> Int)(a, b)
        5 -> (target as (Any?, Any?) -> Int)(a, b)
        6 -> (target as (Any?, Any?) -> Int)(a, b)
        7 -> (target as (Any?, Any?) -> Int)(a, b)
        8 -> (target as (Any?, Any?) -> Int)(a, b)
        9 -> (target as (Any?, Any?) -> Int)(a, b)
        10 -> (target as (Any?, Any?) -> Int)(a, b)
        11 -> (target as (Any?, Any?) -> Int)(a, b)
        12 -> (target as (Any?, Any?) -> Int)(a, b)
        13 -> (target as (Any?, Any?) -> Int)(a, b)
        14 -> (target as (Any?, Any?) -> Int)(a, b)
        15 -> (target as (Any?, Any?) -> Int)(a, b)
        16 -> (target as (Any?, Any?) -> Int)(a, b)
        17 -> (target as (Any?, Any?) -> Int)(a, b)
        18 -> (target as (Any?, Any?) -> Int)(a, b)
        19 -> (target as (Any?, Any?) -> Int)(a, b)
        20 -> (target as (Any?, Any?) -> Int)(a, b)
        21 -> (target as (Any?, Any?) -> Int)(a, b)
        22 -> (target as (Any?, Any?) -> Int)(a, b)
        23 -> (target as (Any?, Any?) -> Int)(a, b)
        24 -> (target as (Any?, Any?) -> Int)(a, b)
        25 -> (target as (Any?, Any?) -> Int)(a, b)
        26 -> (target as (Any?, Any?) -> Int)(a, b)
    else -> (target as (Any?, Any?) -> Int)(a, b)
    }
}
