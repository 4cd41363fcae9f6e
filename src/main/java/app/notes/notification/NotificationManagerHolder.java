/*
 * Holds the NotificationManager system service, fetched once from the activity when the holder is
 * constructed.
 */
package app.notes.notification;

import android.app.NotificationManager;
import android.content.Context;

import io.gitlab.sylanor.magnolienotes.MainActivity;

import java.util.HashSet;

public final class NotificationManagerHolder {

    public final NotificationManager notificationManager;

    static {
        new HashSet<>();
    }

    public NotificationManagerHolder(MainActivity mainActivity) {
        // getSystemService returns Object, and the cast ties the NOTIFICATION_SERVICE name to its
        // manager type.
        NotificationManager notificationManager =
                (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationManager = notificationManager;
    }

}
