/*
 * Asks for the notification permission on Android 13 and later, then schedules alarms, the journal
 * reminder and sync work, but only when startup is Bereit and the request state is negative.
 */
package io.gitlab.sylanor.magnolienotes

import app.crypto.codec.JournalScheduler
import alarm.AlarmHelper
import android.Manifest
import android.os.Build
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import app.sync2.SyncService

/**
 * Fragt nach erfolgreichem Start die Benachrichtigungsberechtigung an und plant
 * Alarme und Hintergrundarbeit ein.
 */
internal class NotificationPermissionLambda(
    private val activity: MainActivity,
    private val startZustand: State<StartZustand>,
    private val requestNotificationPermission: State<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (startZustand.value == StartZustand.Bereit && requestNotificationPermission.value < 0) {
            // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU onward, so older
            // versions skip the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.notificationPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS,
                )
            }
            // Scheduling does not wait for the user's answer, because the launcher's result
            // callback is empty.
            AlarmHelper.scheduleAlarms(activity)
            JournalScheduler.scheduleReminder(activity)
            SyncService.getInstance(activity).scheduleWork()
        }
    }
}
