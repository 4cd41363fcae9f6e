package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import app.deletion.HtmlEncoder
import app.sync2.JsonEncoder as JsonWriter
import app.sync2.JsonEncoder
import app.sync2.SyncService

/**
 * Routes each call by caseId and casts the arguments and receiver for that case, so a caseId
 * paired with the wrong receiver or argument types throws ClassCastException. Kinds 0 (the phone sync's
 * deletion decision), 13 and the else (library internals) wait in DispatchFunctionAdapterParts.kt (out of the build).
 */
internal class DispatchFunctionAdapter(
    private val caseId: Int,
    private val receiver: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Only the cases that cast the receiver to HtmlEncoder (4 to 10 and 12) work with this
     * constructor.
     */
    constructor(caseId: Int) : this(caseId, HtmlEncoder)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (caseId) {
            1 -> {
              val isTrashed = p1 as Boolean
              // Any boxed number is accepted; a fractional value is truncated by toInt.
              val trashRow = (p2 as Number).toInt()
              val noteArchive = receiver as Ablage
              noteArchive.setzePapierkorb(isTrashed, trashRow)
            }
            2 -> {
              val isTrashed = p1 as Boolean
              val trashRow = (p2 as Number).toInt()
              val noteArchive = receiver as Ablage
              noteArchive.setzePapierkorb(isTrashed, trashRow)
            }
            3 -> {
              val first = p1 as String
              val second = p2 as String
              // The cast only checks the receiver's type; the comparison does not use it.
              receiver as JsonWriter
              compareCodePoints(first, second)
            }
            4 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            5 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            6 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            7 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            8 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            9 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            10 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            11 -> {
              val first = p1 as String
              val second = p2 as String
              receiver as JsonEncoder
              compareCodePoints(first, second)
            }
            12 -> (receiver as HtmlEncoder).compareUtf8(p1 as String, p2 as String)
            else -> null
        }

    // Compares two strings code point by code point; on a common prefix the shorter rest sorts first.
    private fun compareCodePoints(first: String, second: String): Int {
        var firstIndex = 0
        var secondIndex = 0
        // Unlike String.compareTo, which compares UTF-16 units, this orders U+FFFD before U+1F600,
        // whose leading surrogate 0xD83D is lower.
        while (firstIndex < first.length && secondIndex < second.length) {
            val firstCodePoint = first.codePointAt(firstIndex)
            val secondCodePoint = second.codePointAt(secondIndex)
            if (firstCodePoint != secondCodePoint) {
                return firstCodePoint.compareTo(secondCodePoint)
            }
            // A surrogate pair counts as one step. Equal code points have equal char counts, so
            // both indices stay equal.
            firstIndex += Character.charCount(firstCodePoint)
            secondIndex += Character.charCount(secondCodePoint)
        }
        // With "ab" and "abc", the loop stops at index 2 with 0 and 1 chars left, giving a
        // negative result.
        return (first.length - firstIndex).compareTo(second.length - secondIndex)
    }
}
