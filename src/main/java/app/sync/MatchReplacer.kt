/*
 * Builds the replacement for each regex match, and kind selects the masking rule that fits the
 * pattern it is paired with.
 */
package app.sync

import kotlin.text.MatchResult

internal class MatchReplacer(private val kind: Int) : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence = when (kind) {
        0 -> {
            // Group 2 is the value, and only its leading quote is reused on both sides, so
            // password="abc" becomes password="***".
            val quote = match.groupValues[2].firstOrNull()?.takeIf { it == '"' || it == '\'' }?.toString().orEmpty()
            "${match.groupValues[1]}$quote***$quote"
        }
        1 -> "${match.groupValues[1]}***:***@"
        2 -> "${match.groupValues[1]}***"
        3 -> run {
            val parts = match.value.split('.')
            if (parts.all { it.toInt() <= 255 }) "***" else match.value
        }
        else -> {
            val digits = match.value.count(Char::isDigit)
            // 12-34-56 has only six digits and stays.
            if (digits in 7..15) "***" else match.value
        }
    }
}
