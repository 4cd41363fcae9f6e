/*
 * Readable alias of kotlin.Comparable as the first-commit copy of the stdlib's coerceAtLeast
 * (kotlin/ranges/RangesKt.kt) names its receiver: a value compared with values of its own kind.
 */
package common

typealias OrderedValue = Comparable<Any>
