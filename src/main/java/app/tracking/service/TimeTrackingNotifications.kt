/*
 * Builds the ongoing notification for ZeitDienst and decides whether that service should run.
 * buildNotification joins the entry title, a status string and the formatted duration into one
 * text line, and registers the channel the notification is posted to. syncServiceState reads a
 * ZeiterfassungStand and either starts ZeitDienst as a foreground service or stops it. A wifi-sync
 * flag appears in both methods: syncServiceState sends it as the wifi_monitor extra, and
 * buildNotification lets it take priority over the paused state for both the text and the icon.
 */
package app.tracking.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.compat.ForegroundNotificationCompat
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst

/**
 * Baut Notifications und synchronisiert den Status des [ZeitDienstes][ZeitDienst].
 */
object TimeTrackingNotifications {
    /** Baut die Notification für den Zeiterfassungsdienst. */
    @JvmStatic
    fun buildNotification(
        context: Context,
        eintrag: Zeiteintrag?,
        dauerMin: Long,
        pausiert: Boolean,
        wlanSync: Boolean,
    ): Notification {

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code and target instead of keeping the old ones.
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val tapIntent =
            PendingIntent.getActivity(
                context,
                8742,
                Intent(context, MainActivity::class.java)
                    .putExtra("zeige_zeiterfassung", true)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    ),
                flags,
            )
        // wlanSync is checked before pausiert, so when both are true the wifi-sync string is
        // shown. When neither is true, the running string is shown.
        val status =
            context.getString(
                when {
                    wlanSync ->
                        R.string.notification_zeiterfassung_wlan_sync
                    pausiert ->
                        R.string.notification_zeiterfassung_pausiert
                    else ->
                        R.string.notification_zeiterfassung_laeuft
                },
            )
        val tage = eintrag?.titel.orEmpty()
        // Formats dauerBis(dauerMin) with the first configured locale. It is empty when there is
        // no entry.
        val dauer =
            eintrag?.let { text ->
                Zeiteintrag.formatiereDauer(
                    text.dauerBis(dauerMin),
                    context.resources.configuration.locales[0],
                )
            }.orEmpty()
        // Drops empty parts so no stray separators appear: title, status and duration give "title
        // · status · duration", while a null entry leaves just the status.
        val text = listOf(tage, status, dauer).filter { it.isNotEmpty() }.joinToString(" · ")
        // The service's notification needs its channel (startForeground refuses one without).
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel("magnolie_time_tracking", context.getString(R.string.notification_zeiterfassung_titel), NotificationManager.IMPORTANCE_LOW),
        )
        // This channel id must match the channel created just above, or the notification has no
        // channel.
        val builder =
            Notification.Builder(context, "magnolie_time_tracking")
                .setSmallIcon(
                    if (wlanSync)
                        R.drawable.ic_magnolie_cloud_notification else R.drawable.ic_magnolie_timer_24,
                )

        // Only API 31 and higher get the extra builder setup from ForegroundNotificationCompat;
        // older devices skip it.
        if (Build.VERSION.SDK_INT >= 31) {
            ForegroundNotificationCompat.applyForegroundBehavior(builder)
        }
        // setOnlyAlertOnce keeps later updates of this notification silent, setOngoing stops the
        // user from swiping it away, and VISIBILITY_PRIVATE hides the text on a secure lock
        // screen.
        return builder
            .setContentTitle(context.getString(R.string.notification_zeiterfassung_titel))
            .setContentText(text)
            .setContentIntent(tapIntent)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
    }

    /**
     * Startet oder beendet den [ZeitDienst] passend zum aktuellen Erfassungsstand.
     */
    @JvmStatic
    fun syncServiceState(
        context: Context,
        stand: ZeiterfassungStand,
    ) {

        // Is true only when tracking is enabled and the wifi automation is active.
        val aktivEntsperrt =
            stand.aktiviert && stand.wlanAutomatik.aktiv
        // wlanSync also needs SaveTaskAction.canMonitorWifi to be true, so it is never true
        // without aktivEntsperrt.
        val wlanSync =
            aktivEntsperrt && SaveTaskAction.canMonitorWifi(context)
        val intent =
            Intent(context, ZeitDienst::class.java)
                .putExtra("wifi_monitor", wlanSync)
        // An entry counts as open when it is not inactive and has no end.
        val serviceTaugligIstOffen =
            stand.eintraege.any { eintrag ->
                !eintrag.inaktiv && eintrag.ende == null
            }
        when {
            // An open entry starts the service whatever the wifi settings are. Without an open
            // entry, the service stops unless aktivEntsperrt holds. For example, with no open
            // entry, aktiviert true and wlanAutomatik inactive, stopService is called.
            serviceTaugligIstOffen ->
                context.startForegroundService(intent)
            !aktivEntsperrt ->
                context.stopService(intent)
            else ->
                context.startForegroundService(intent)
        }
    }
}
