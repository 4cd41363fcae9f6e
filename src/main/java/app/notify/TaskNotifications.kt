package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.alarm.AlarmHelper
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.aufgaben.Wecker
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/** Die Erinnerung einer fälligen Aufgabe als Benachrichtigung, und was nach dem Sichern der Aufgabe mit ihr geschieht. */
object TaskNotifications {
    private const val KANAL = "magnolie_tasks"

    /** Nach dem Sichern: der Wecker der Aufgabe neu gestellt, ihre Erinnerung weg, wenn sie erledigt ist. */
    @JvmStatic
    fun refresh(context: Context, aufgabe: Aufgabe) {
        AlarmHelper.schedule(context, aufgabe)
        if (aufgabe.erledigt) context.getSystemService(NotificationManager::class.java)?.cancel(aufgabe.id, 1)
    }

    /** Zeigt die Erinnerung: Tippen öffnet die Aufgabe ("zeige_aufgabe"), "Erledigt" hakt sie über den [Wecker] ab. */
    @JvmStatic
    fun show(context: Context, aufgabe: Aufgabe) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(KANAL, context.getString(R.string.notification_aufgaben_kanal), NotificationManager.IMPORTANCE_DEFAULT),
        )
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val oeffnen = Intent(context, MainActivity::class.java).putExtra("zeige_aufgabe", aufgabe.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val erledigt = Intent(Wecker.ERLEDIGT, null, context, Wecker::class.java).putExtra("aufgabe", aufgabe.id)
        val benachrichtigung = Notification.Builder(context, KANAL)
            .setSmallIcon(R.drawable.ic_magnolie_timer_24)
            .setContentTitle(aufgabe.displayTitle().ifBlank { context.getString(R.string.task_no_title) })
            .setContentText(context.getString(R.string.task_due_date) + ": " + aufgabe.faellig)
            .setContentIntent(PendingIntent.getActivity(context, aufgabe.id.hashCode(), oeffnen, flags))
            .setAutoCancel(true)
            .addAction(Notification.Action.Builder(null, context.getString(R.string.task_done),
                PendingIntent.getBroadcast(context, aufgabe.id.hashCode(), erledigt, flags)).build())
            .build()
        manager.notify(aufgabe.id, 1, benachrichtigung)
    }
}
