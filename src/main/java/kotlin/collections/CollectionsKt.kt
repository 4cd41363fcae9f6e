/*
 * Thin extensions over standard collection operations: bulk add and remove, joining into text,
 * minimum and maximum searches, chunking, dropping nulls, and converting lists to primitive arrays
 * or hash sets. No state is shared between the functions. Each forwards to one standard function,
 * so that function's empty-input and exception behaviour passes through unchanged.
 */
@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieCollectionsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections



import java.util.EnumSet

import kotlin.sequences.Sequence

public fun <T> MutableCollection<in T>.a(elements: Iterable<T>) {
    addAll(elements)
}

public fun <T> MutableCollection<in T>.b(elements: Sequence<T>) {
    addAll(elements)
}

// Each set bit of defaultsMask makes the matching joinToString parameter take its default value
public fun <T> Iterable<T>.i(
    separator: String,
    prefix: String,
    postfix: String,
    transform: ((T) -> CharSequence)?,
    defaultsMask: Int
): String = joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator,
    prefix = if ((defaultsMask and 2) != 0) "" else prefix,
    postfix = if ((defaultsMask and 4) != 0) "" else postfix,
    transform = if ((defaultsMask and 32) != 0) null else transform
)

public fun <T> MutableIterable<T>.p(predicate: (T) -> Boolean) {
    // Removes every element that matches the predicate from the receiver in place.
    removeAll(predicate)
}

/**
 * Returns null for an empty list.
 */
public fun <T : Comparable<T>> List<T>.j(): T? = maxOrNull()

/**
 * The last chunk may be shorter, so five elements with size 2 give [[a, b], [c, d], [e]]. size
 * must be positive.
 */
public fun <T> List<T>.d(size: Int): List<List<T>> = chunked(size)

public fun <T : Any> List<T?>.f(): List<T> = filterNotNull()

/**
 * Removes only the first occurrence of element and returns a new list.
 */
public fun <T> List<T>.o(element: T): List<T> = minus(element)

/**
 * Lazily pairs each element with its index, starting at 0.
 */
public fun <T> List<T>.y(): Iterable<IndexedValue<T>> = withIndex()

// Each set bit of defaultsMask makes the matching joinTo parameter take its default value
public fun List<*>.h(
    buffer: StringBuilder,
    separator: String,
    transform: (Any?) -> CharSequence,
    defaultsMask: Int
): Appendable = joinTo(
    buffer,
    separator = if ((defaultsMask and 2) != 0) ", " else separator,
    transform = if ((defaultsMask and 64) != 0) null else transform
)

/**
 * Removes and returns the element at index 0, shifting the rest down; returns null when the list
 * is empty.
 */
public fun <T> ArrayList<T>.q(): T? = removeFirstOrNull()

public fun <T : Comparable<T>> List<T>.s(): List<T> = sortedDescending()

/**
 * Removes, in place, every enum constant for which the predicate returns false.
 */
public fun <E : Enum<E>> EnumSet<E>.r(predicate: (E) -> Boolean) {
    retainAll(predicate)
}

/**
 * Returns the earliest-inserted element and throws NoSuchElementException when the set is empty.
 */
public fun <T> LinkedHashSet<T>.g(): T = first()

public fun <T> ArrayList<T>.v(): HashSet<T> = toHashSet()

/**
 * Throws NoSuchElementException on an empty list, whereas k returns null in that case.
 */
public fun List<Any?>.l(comparator: Comparator<Any?>): Any? = maxWith(comparator)

public fun ArrayList<Any?>.k(comparator: Comparator<Any?>): Any? = maxWithOrNull(comparator)

public fun List<Any?>.n(comparator: Comparator<Any?>): Any? = minWith(comparator)

public fun ArrayList<Boolean>.t(): BooleanArray = toBooleanArray()

// collectionSizeOrDefault is internal to the standard library
public fun Iterable<*>.e(): Int = collectionSizeOrDefault(10)

/**
 * The list must be sorted ascending. A miss returns -(insertion point) - 1.
 */
public fun ArrayList<Int>.c(element: Int?): Int = binarySearch(element)

public fun <T : Comparable<T>> ArrayList<T>.m(): T? = minOrNull()

/**
 * Unboxes each element into a new primitive array of the same size.
 */
public fun List<Byte>.u(): ByteArray = toByteArray()

public fun ArrayList<Int>.w(): IntArray = toIntArray()

public fun ArrayList<Long>.x(): LongArray = toLongArray()
