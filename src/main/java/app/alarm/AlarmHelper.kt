package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import java.time.LocalDate
import java.time.ZoneId

/**
 * Plant die Systemalarme der Aufgabenerinnerungen: ein Alarm je Aufgabe, die erinnern soll, nicht
 * erledigt ist und ein lesbares Fälligkeitsdatum hat, am Tag [Aufgabe.vorlaufTage] vor der
 * Fälligkeit zur [Aufgabe.erinnerungsMinute]. Exakt, wenn die App exakte Alarme stellen darf, sonst
 * ungefähr. Der Alarm ist eine Broadcast-Absicht im eigenen Paket mit Aktion, Aufgabe und Weckzeit
 * (die Eingaben des WeckerWorker); wer sie empfängt und die Erinnerung zeigt, gehört zu den Aufgaben.
 */
object AlarmHelper {
    const val AKTION = "io.gitlab.sylanor.magnolienotes.AUFGABE_FAELLIG"

    /** Die Alarmabsicht der Aufgabe [aufgabeId]; gleich für Planen und Aufheben (die Weckzeit zählt dafür nicht). */
    @JvmStatic
    fun alarmIntent(context: Context, aufgabeId: String, weckzeit: Long?): PendingIntent {
        val absicht = Intent(AKTION).setPackage(context.packageName).putExtra("aufgabe", aufgabeId)
        if (weckzeit != null) absicht.putExtra("weckzeit", weckzeit)
        return PendingIntent.getBroadcast(
            context,
            aufgabeId.hashCode(),
            absicht,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Hebt den Alarm der Aufgabe auf und stellt ihn neu, wenn sie noch zu erinnern ist. */
    @JvmStatic
    fun schedule(context: Context, aufgabe: Aufgabe) {
        val alarme = context.getSystemService(AlarmManager::class.java) ?: return
        alarme.cancel(alarmIntent(context, aufgabe.id, null))
        val weckzeit = weckzeit(aufgabe) ?: return
        // A reminder time already past is not set: every start would fire it again.
        if (weckzeit <= System.currentTimeMillis()) return
        val absicht = alarmIntent(context, aufgabe.id, weckzeit)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarme.canScheduleExactAlarms()) {
            alarme.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, weckzeit, absicht)
        } else {
            alarme.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, weckzeit, absicht)
        }
    }

    /** Plant die Alarme aller Aufgaben der Ablage neu. */
    @JvmStatic
    fun reschedule(context: Context) {
        Ablage.hole(context).aufgaben().forEach { schedule(context, it) }
    }

    /** Nach dem Start: wie [reschedule]. */
    @JvmStatic
    fun scheduleAlarms(context: Context) = reschedule(context)

    /** Die Weckzeit in Millisekunden, oder null, wenn die Aufgabe keine Erinnerung braucht. */
    internal fun weckzeit(aufgabe: Aufgabe): Long? {
        if (!aufgabe.erinnern || aufgabe.erledigt || aufgabe.faellig.isBlank()) return null
        val faellig = runCatching { LocalDate.parse(aufgabe.faellig.trim()) }.getOrNull() ?: return null
        return faellig.minusDays(aufgabe.vorlaufTage.toLong()).atStartOfDay(ZoneId.systemDefault())
            .plusMinutes(aufgabe.erinnerungsMinute.toLong()).toInstant().toEpochMilli()
    }
}
