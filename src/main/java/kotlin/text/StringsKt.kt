/*
 * String helpers over the standard text functions: taking substrings around delimiters,
 * case-insensitive search and comparison, splitting, padding, prefix and suffix tests, and strict
 * UTF-8 decoding. The functions hold no state and can be called in any order. Several of them take
 * the text as a trailing parameter rather than as the receiver.
 */
@file:kotlin.jvm.JvmMultifileClass
@file:kotlin.jvm.JvmName("MagnolieStringsKt")

package kotlin.text

import java.nio.charset.CharacterCodingException

import tasks.TaskSwap

/**
 * Throws when the string is empty or has more than one character.
 */
public fun String.y(): Char = single()

/**
 * "a\nb\nc" gives "b\nc", and text with no newline gives "".
 */
public fun String.E(): String =
    substringAfter('\n', "")

/**
 * "a.tar.gz" gives "gz", and text with no dot gives "".
 */
public fun String.I(): String =
    substringAfterLast('.', "")

/**
 * n must not be negative, and 0 gives "".
 */
public fun t(n: Int, text: String): String = text.repeat(n)

// Each set bit of defaultsMask makes the matching indexOf parameter take its default value
public fun CharSequence.m(string: String, startIndex: Int, ignoreCase: Boolean, defaultsMask: Int): Int =
    indexOf(
        string,
        if ((defaultsMask and 2) != 0) 0 else startIndex,
        if ((defaultsMask and 4) != 0) false else ignoreCase
    )

/**
 * Compares length characters of text, starting at startIndex, with the start of "Infinity",
 * ignoring case. For example, "-inf" with startIndex 1 and length 3 is true. A region that runs
 * past either string gives false.
 */
public fun q(startIndex: Int, length: Int, text: String): Boolean =
    text.regionMatches(startIndex, "Infinity", 0, length, ignoreCase = true)

/**
 * Malformed UTF-8 throws CharacterCodingException instead of being replaced with substitute
 * characters.
 */
@Throws(CharacterCodingException::class)
public fun ByteArray.f(): String = decodeToString(throwOnInvalidSequence = true)

/**
 * "x;base64,rest" gives "rest", and text without the marker gives "".
 */
public fun String.F(): String =
    substringAfter(";base64,", "")

/**
 * Ignores case and returns -1 when string is not found at or after startIndex.
 */
public fun k(startIndex: Int, text: String, string: String): Int =
    text.indexOf(string, startIndex, true)

public fun String.c(other: String): Boolean =
    contains(other, ignoreCase = true)

/**
 * Replaces every occurrence, not just the first.
 */
public fun String.u(oldChar: Char, newChar: Char): String = replace(oldChar, newChar)

public fun String.n(string: String): Int =
    lastIndexOf(string)

public fun CharSequence.d(char: Char): Boolean = contains(char)

/**
 * At each position the delimiters are tried in the order given.
 */
public fun CharSequence.z(vararg delimiters: String): List<String> = split(*delimiters)

public fun String.D(prefix: String): Boolean = startsWith(prefix)

/**
 * "a.b.c" gives "a.b"; text with no dot returns missingDelimiterValue.
 */
public fun String.M(missingDelimiterValue: String): String =
    substringBeforeLast('.', missingDelimiterValue)

/**
 * "7" padded to length 3 gives "007". Text already at least length long is returned unchanged, and
 * a negative length throws.
 */
public fun p(length: Int, text: String): String = text.padStart(length, '0')

// Each set bit of defaultsMask makes the matching indexOf parameter take its default value
public fun CharSequence.l(char: Char, startIndex: Int, defaultsMask: Int): Int =
    indexOf(char, if ((defaultsMask and 2) != 0) 0 else startIndex)

/**
 * The characters from startIndex until endIndex are replaced by the characters of replacement, and
 * a new sequence is returned.
 */
public fun CharSequence.x(startIndex: Int, endIndex: Int, replacement: TaskSwap): CharSequence =
    replaceRange(startIndex, endIndex, replacement)

/**
 * Two nulls count as equal.
 */
public fun String?.i(other: String?): Boolean =
    equals(other, ignoreCase = true)

public fun CharSequence.e(other: String): Boolean = contains(other)

public fun String.v(oldValue: String, newValue: String): String = replace(oldValue, newValue)

public fun String.r(prefix: String): String = removePrefix(prefix)

/**
 * Strips leading characters for which isWhitespace is true.
 */
public fun String.P(): CharSequence = (this as CharSequence).trimStart()

// Each set bit of defaultsMask makes the matching split parameter take its default value
public fun String.A(delimiters: CharArray, limit: Int, defaultsMask: Int): List<String> =
    this.split(*delimiters, limit = if ((defaultsMask and 4) != 0) 0 else limit)

/**
 * Only the first occurrence is replaced.
 */
public fun String.w(): String = replaceFirst("personal_shared_settings:", "personal_local_scope:")

/**
 * Equals length - 1, so an empty string gives -1.
 */
public fun String.j(): Int = this.lastIndex

/**
 * "abcdef" gives ["abcd", "ef"], so the last chunk may be shorter.
 */
public fun String.b(): List<String> = chunked(4)

public fun String.C(): Boolean = startsWith('-')

/**
 * Case is ignored, so "DATA:" also matches.
 */
public fun String.B(): Boolean = startsWith("data:", true)

public fun String.h(suffix: String): Boolean = endsWith(suffix)

/**
 * "k=v=w" with '=' gives "v=w"; when the delimiter is absent, the whole text is returned.
 */
public fun G(delimiter: Char, text: String): String =
    text.substringAfter(delimiter)

public fun String.H(delimiter: String): String =
    substringAfter(delimiter)

public fun String.a(): Sequence<Char> = asSequence()

/**
 * "a/b/c" with '/' gives "c".
 */
public fun J(delimiter: Char, text: String): String =
    text.substringAfterLast(delimiter)

/**
 * Returns the whole text when the delimiter is absent.
 */
public fun K(delimiter: Char, text: String): String =
    text.substringBefore(delimiter)

/**
 * Returns the whole string when it has no "#".
 */
public fun String.L(): String =
    substringBefore("#")

/**
 * Returns the whole string when it has no dot, unlike M, which returns the caller's value in that
 * case.
 */
public fun String.N(): String =
    substringBeforeLast('.')

public fun g(char: Char, text: String): Boolean =
    text.endsWith(char)

public fun String.O(): String =
    substringBeforeLast(".")

/**
 * Splits on "\r\n", "\n" and "\r".
 */
public fun String.o(): List<String> = lines()

/**
 * Removes suffix only when the string ends with it; otherwise the string is returned unchanged.
 */
public fun String.s(suffix: String): String = removeSuffix(suffix)
