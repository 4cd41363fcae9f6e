package io.gitlab.sylanor.magnolienotes

import android.content.Context

/** What ImportFileTask shows: its running and error flags, and its message as a toast. */
object Oberflaeche {
    fun setzeLaeuft(state: G.h0_2, laeuft: Boolean) { state.value = laeuft }

    fun setzeFehler(state: G.h0_2, fehler: Boolean) { state.value = fehler }

    fun zeigeMeldung(context: Context, text: String) = showToast(context, text)
}
