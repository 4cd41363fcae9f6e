package app.util

import android.content.Context
import app.ui.formatMinutesOfDay

/** Zahlen der Formulare zur Anzeige. */
object Formatting {
    /** Eine Tageszeit in Minuten (die Uhrzeit des Feierabendweckers) nach der Uhr des Geräts. */
    fun formatNumber(context: Context, minuten: Int): String = formatMinutesOfDay(context, minuten)
}
