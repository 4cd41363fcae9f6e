@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieComparisonsKt")

package kotlin.comparisons

import app.notes.bundle.SortableEntry

import app.deletion.TaskHierarchy

import java.util.Comparator

import kotlin.time.DurationUnit

/**
 * Pairs this comparator finds equal are then ordered by TaskHierarchy.COMPARATOR.
 */
public fun <T> Comparator<T>.h(): Comparator<T> = then(TaskHierarchy.COMPARATOR)

public fun g(a: DurationUnit, b: DurationUnit): Comparable<DurationUnit> = maxOf(a, b)

/**
 * Selectors run in order and the first unequal result decides. A null value sorts before a
 * non-null one.
 */
public fun f(a: SortableEntry, b: SortableEntry, vararg selectors: (SortableEntry) -> Comparable<*>?): Int =
    compareValuesBy(a, b, *selectors)
