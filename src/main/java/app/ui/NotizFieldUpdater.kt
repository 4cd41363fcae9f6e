package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Notiz

internal class NotizFieldUpdater(
    private val onResult: ((Notiz) -> Unit),
    private val notiz: Notiz,
    private val mode: Int,
) : ((String) -> Unit) {
    override fun invoke(value: String) {
        // Mode 0 sets the title; any other mode replaces the text.
        val result = when (mode) {
            0 -> notiz.copy(titel = value)
            else -> notiz.copy(text = value)
        }
        onResult(result)
    }
}
