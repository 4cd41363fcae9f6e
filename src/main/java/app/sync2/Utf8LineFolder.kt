package app.sync2

import java.util.function.IntConsumer
import kotlin.jvm.internal.Ref

// Folds lines longer than 75 UTF-8 bytes; continuation lines start with a space.
internal class Utf8LineFolder(
    private val column: Ref.IntRef,
    private val builder: StringBuilder
) : IntConsumer {
    override fun accept(codePoint: Int) {
        val text = String(Character.toChars(codePoint))
        val size = text.toByteArray(Charsets.UTF_8).size
        // Width is counted in UTF-8 bytes and a code point is never split across lines.
        if (column.element + size > 75) {
            builder.append("\r\n ")
            // The leading space of the continuation line occupies one byte.
            column.element = 1
        }
        builder.append(text)
        column.element += size
    }
}
