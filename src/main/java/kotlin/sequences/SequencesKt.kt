@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieSequencesKt")

package kotlin.sequences




/**
 * Yields at most six elements, or fewer if the sequence is shorter.
 */
public fun <T> Sequence<T>.d(): Sequence<T> = take(6)

public fun Sequence<*>.a(predicate: (Any?) -> Boolean): Sequence<*> = filterNot(predicate)

/**
 * The sequence ends at the first null from nextFunction and can be iterated only once.
 */
public fun b(nextFunction: () -> Any?): Sequence<*> =
    generateSequence(nextFunction)

// Each set bit of defaultsMask makes the matching joinToString parameter take its default value
public fun Sequence<*>.c(
    separator: String,
    transform: (Any?) -> CharSequence,
    defaultsMask: Int
): String = joinToString(
    separator = if ((defaultsMask and 1) != 0) ", " else separator,
    transform = if ((defaultsMask and 32) != 0) null else transform
)
