/*
 * Clamping and progression helpers over the standard range functions.
 */
@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieRangesKt")

package kotlin.ranges

import common.OrderedValue

/**
 * Returns minimumValue whenever the receiver compares below it.
 */
public fun OrderedValue.a(minimumValue: OrderedValue): Comparable<OrderedValue> = coerceAtLeast(minimumValue)

/**
 * Throws when the range is empty.
 */
public fun Float.c(range: ClosedFloatingPointRange<Float>): Comparable<Float> = coerceIn(range)

/**
 * For example, 1..3 becomes 3 downTo 1.
 */
public fun IntRange.d(): IntProgression = reversed()

public fun Long.b(range: LongRange): Long = coerceIn(range)

/**
 * step must be positive, so 0..10 with step 3 yields 0, 3, 6 and 9.
 */
public fun IntRange.e(step: Int): IntProgression = step(step)
