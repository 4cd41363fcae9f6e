/*
 * Pairs a posted Notification with the NotificationSource it came from.
 */
package app.sync

import android.app.Notification

data class Eintrag(
    val quelle: NotificationSource,
    val hinweis: Notification,
)
