package app.sync

import io.gitlab.sylanor.magnolienotes.R

import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.LinkedHashMap

/**
 * Composable content selected by [kind]; [owner] and [payload] are the captured values of that content.
 * Kinds 0, 1, 3, 4 and 6-14 wait in ScreenContentParts.kt (out of the build).
 */
class ScreenContent(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Runs the branch chosen by kind, and any kind above 15 falls to the last branch. Each branch
     * casts owner and payload to its own types, so a kind paired with values of the wrong types
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerParam: Any?, changedParam: Any?): Any? {
        // A changedParam that is not a Number throws here before any branch runs.
        val changed = (changedParam as Number).toInt()

        when (kind) {
            2 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    val bookCover = (owner as ScreenPage).titleRes
                    val m = t0.d_2.e(bookCover, composer)
                    // The stored index is zero-based and shown one-based. For example, value 2
                    // with five pages displays "title · 3/5".
                    val background = ((payload as G.h0_2).value as Number).toInt() + 1
                    D.r1_2.b(
                        "$m · $background/${ScreenPageList.pages.size}",
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            5 -> {
                val screenBuch_aus = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !screenBuch_aus.B()) {
                    val pair = owner as Pair<*, *>
                    // The list size is both the plural quantity and the first format argument, so
                    // the plural form matches the number shown.
                    val size = (pair.second as List<*>).size
                    val counts = payload as LinkedHashMap<String, Any>
                    // getValue throws NoSuchElementException if counts lacks any of note,
                    // notebook, task or attachment.
                    val iconColor = t0.d_2.d(
                        R.plurals.partner_stats,
                        size,
                        arrayOf<Any>(
                            (pair.second as List<*>).size,
                            counts.getValue("note"),
                            counts.getValue("notebook"),
                            counts.getValue("task"),
                            counts.getValue("attachment")
                        ),
                        screenBuch_aus
                    )
                    D.r1_2.b(
                        iconColor, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        screenBuch_aus, 0, 0, 131070
                    )
                } else {
                    screenBuch_aus.P()
                }
                return Unit
            }
            15 -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    D.r1_2.b(
                        (owner as DateTimeFormatter).format((payload as YearMonth).atDay(1)),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
            else -> {
                val composer = composerParam as G.p_2
                if ((changed and 0x3) != 0x2 || !composer.B()) {
                    // YearMonth.parse accepts only the ISO year-month form. Any other payload text
                    // throws DateTimeParseException.
                    D.r1_2.b(
                        (owner as DateTimeFormatter).format(YearMonth.parse(payload as String).atDay(1)),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.P()
                }
                return Unit
            }
        }
    }
}
