/*
 * Readable alias of kotlin.CharSequence as the first-commit copy of the stdlib's replaceRange
 * (kotlin/text/StringsKt.kt) names its replacement parameter.
 */
package tasks

typealias TaskSwap = CharSequence
