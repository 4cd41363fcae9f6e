package app.ui

import app.text.LineTransform
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import kotlin.text.lineSequence

internal class NotizFieldUpdater(
    private val onResult: ((Notiz) -> Unit),
    private val notiz: Notiz,
    private val mode: Int,
) : ((String) -> Unit) {
    override fun invoke(value: String) {
        // Mode 0 sets the title; any other mode replaces the content and rebuilds the plain text
        // from its lines.
        val result = when (mode) {
            0 -> notiz.copy(title = value)
            else -> notiz.copy(
                content = value,
                contentPlainText = value.lineSequence()
                    .joinToString("", transform = LineTransform(24))
            )
        }
        onResult(result)
    }
}
