/*
 * Thin extensions over standard array operations: copying ranges between arrays, binary search,
 * sorting a prefix, joining elements into text, appending to an array, and filling arrays with
 * fixed values. The functions share no state and can be called in any order. Each one forwards to
 * a single standard library function, so that function's range checks and exceptions apply
 * unchanged.
 */
@file:kotlin.jvm.JvmMultifileClass
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
@file:kotlin.jvm.JvmName("MagnolieArraysKt")

package kotlin.collections

import kotlinx.coroutines.internal.Symbol

/**
 * Returns a new list of every byte except the last four, so an array of four or fewer bytes gives
 * an empty list.
 */
public fun ByteArray.j(): List<Byte> = dropLast(4)

public fun CharArray.b(
    destination: CharArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    // Copies endIndex - startIndex elements. For example, startIndex 2, endIndex 5 and
    // destinationOffset 0 fill destination[0], [1] and [2]; out-of-range indices throw.
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun FloatArray.c(destination: FloatArray, endIndex: Int) {
    // Copies the first endIndex elements to the start of destination.
    copyInto(destination, 0, 0, endIndex)
}

/**
 * The array must already be sorted ascending. A miss returns -(insertion point) - 1, so searching
 * 2f in [1f, 3f] gives -2.
 */
public fun FloatArray.a(element: Float): Int =
    binarySearch(element)

// Each set bit of defaultsMask makes the matching copyInto parameter take its default value
public fun <T> Array<out T>.i(
    destination: Array<T>,
    endIndex: Int,
    defaultsMask: Int
): Array<T> = copyInto(destination, 0, 0, if ((defaultsMask and 8) != 0) size else endIndex)

// The set is appended as a single element
public fun t(set: Set<*>, array: Array<Any?>): Array<Any?> = array.plus(set as Any?)

/**
 * Returns a new array of size + elements.size elements and leaves the receiver unchanged.
 */
public fun <T> Array<T>.u(elements: ArrayList<T>): Array<T> = plus(elements)

public fun <T> Array<out T>.q(
    buffer: StringBuilder,
    transform: ((T) -> CharSequence)?
) {
    // With a null transform each element uses its toString and the default ", " separator, so [1,
    // 2] appends "<1, 2>".
    joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}

public fun <T> Array<out T>.w(
    comparator: Comparator<in T>,
    toIndex: Int
) {
    // Sorts only indices 0 until toIndex in place; the elements from toIndex onward keep their
    // positions.
    sortWith(comparator, 0, toIndex)
}

/**
 * Bytes are joined with no separator, so with a null transform [1, -2] gives "1-2".
 */
public fun ByteArray.r(
    transform: ((Byte) -> CharSequence)?
): String = joinToString("", transform = transform)

// Each set bit of defaultsMask makes the matching joinToString parameter take its default value
public fun <T> Array<out T>.s(
    separator: String,
    transform: ((T) -> CharSequence)?,
    defaultsMask: Int
): String = joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator,
    transform = if ((defaultsMask and 32) != 0) null else transform
)

public fun ByteArray.m() {
    fill(0)
}

public fun CharArray.n() {
    fill('\u0000')
}

public fun LongArray.o() {
    // Sets every element to the same fixed constant.
    fill(-9187201950435737472L)
}

public fun Array<Any?>.p(symbol: Symbol) {
    // Every slot ends up referencing the same symbol instance.
    fill(symbol)
}

public fun v(toIndex: Int, array: IntArray) {
    // Sorts ascending only the first toIndex elements; the rest are not touched.
    array.sort(0, toIndex)
}

public fun IntArray.d(
    destination: IntArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun LongArray.e(
    destination: LongArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun l(value: Int, array: IntArray) {
    array.fill(value)
}

// Each set bit of defaultsMask makes the matching copyInto parameter take its default value
public fun IntArray.h(
    destination: IntArray,
    destinationOffset: Int,
    endIndex: Int,
    defaultsMask: Int
) {
    // For example, a mask of 10 sets both bits 2 and 8, which copies the whole array to index 0 of
    // destination.
    copyInto(
        destination,
        if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        0,
        if ((defaultsMask and 8) != 0) size else endIndex
    )
}

public fun ShortArray.f(
    destination: ShortArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun FloatArray.g(destination: FloatArray) {
    // Copies the first six elements to the start of destination, so both arrays need at least six
    // elements or the call throws.
    copyInto(destination, endIndex = 6)
}

public fun <T> Array<T?>.k(fromIndex: Int, toIndex: Int) {
    // fromIndex is inclusive and toIndex is exclusive, so fill(null, 2, 4) clears indices 2 and 3.
    fill(null, fromIndex, toIndex)
}
