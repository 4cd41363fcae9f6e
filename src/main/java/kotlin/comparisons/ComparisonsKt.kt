/*
 * Ordering helpers: chaining a string comparator with TaskHierarchy.comparator, picking the larger
 * DurationUnit, and comparing two values one selector at a time.
 */
@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieComparisonsKt")

package kotlin.comparisons

import app.deletion.TaskHierarchy

import java.util.Comparator

import kotlin.time.DurationUnit

/**
 * TaskHierarchy.comparator is consulted only when the receiver comparator returns 0.
 */
public fun Comparator<String>.h(): Comparator<String> = then(TaskHierarchy.comparator)

public fun g(a: DurationUnit, b: DurationUnit): Comparable<DurationUnit> = maxOf(a, b)

/**
 * Selectors are tried in order and the first non-zero result wins; null sorts before non-null.
 */
public fun <T> f(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int =
    compareValuesBy(a, b, *selectors)
