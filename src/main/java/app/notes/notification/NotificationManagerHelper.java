/*
 * Static pass-throughs that ask a NotificationManager whether notifications are enabled and which
 * importance level applies.
 */
package app.notes.notification;

import android.app.NotificationManager;

public abstract class NotificationManagerHelper {

    public static boolean isEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }

    public static int getImportance(NotificationManager notificationManager) {
        return notificationManager.getImportance();
    }

}
