/*
 * Reads style-specific notification extras from a Bundle, choosing the set by the style number
 * fixed at construction. Each branch first lets the parent read the common fields. It then looks
 * up the big picture and its icons, the big text, or the call fields: caller, verification icon
 * and text, answer, decline and hang-up intents, and button colors. toIconCompat turns an Icon or
 * Bitmap parcelable into an IconCompat for the picture fields.
 */
package app.notes.notification;

import android.app.PendingIntent;
import android.app.Person;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.graphics.drawable.IconCompat;

import app.crypto.codec.MagnolieEncoder;

public final class LegacyStyleRestorer extends MagnolieEncoder {
    // Selects which extras are read: 0 big picture, 1 big text, 2 call.
    public final int style;

    public LegacyStyleRestorer(int i) {
        super();
        this.style = i;
    }

    /**
     * Returns null both for a null input and for any parcelable that is neither an Icon nor a
     * Bitmap.
     */
    public static IconCompat toIconCompat(Parcelable parcelable) {
        if (parcelable == null) {
            return null;
        }
        if (parcelable instanceof Icon) {
            return IconCompat.createFromIcon((Icon) parcelable);
        }
        if (parcelable instanceof Bitmap) {
            IconCompat iconCompat = IconCompat.createWithBitmap((Bitmap) parcelable);
            return iconCompat;
        }
        return null;
    }

    @Override
    public void readNotificationTitles(Bundle bundle) {
        int i = this.style;
        // Any style outside 0 to 2 goes to the default branch, which reads only the parent's
        // fields.
        switch (i) {
            case 0:
                super.readNotificationTitles(bundle);
                if (bundle.containsKey("android.largeIcon.big")) {
                    toIconCompat(bundle.getParcelable("android.largeIcon.big"));
                }
                // android.picture is tried first, and android.pictureIcon is used only when the
                // picture is absent or null.
                Parcelable picture = bundle.getParcelable("android.picture");
                if (picture != null) {
                    toIconCompat(picture);
                } else {
                    toIconCompat(bundle.getParcelable("android.pictureIcon"));
                }
                bundle.getBoolean("android.showBigPictureWhenCollapsed");
                return;
            case 1:
                super.readNotificationTitles(bundle);
                bundle.getCharSequence("android.bigText");
                return;
            case 2:
                super.readNotificationTitles(bundle);
                bundle.getInt("android.callType");
                bundle.getBoolean("android.callIsVideo");
                // The platform Person class exists only from API 28, so older devices, or bundles
                // without android.callPerson, fall back to the bundled compat person.
                if (Build.VERSION.SDK_INT >= 28 && bundle.containsKey("android.callPerson")) {
                    PersonConverter.fromPerson((Person) bundle.getParcelable("android.callPerson"));
                } else if (bundle.containsKey("android.callPersonCompat")) {
                    PersonCompat.fromBundle(bundle.getBundle("android.callPersonCompat"));
                }
                // A platform Icon under android.verificationIcon takes precedence over the bundled
                // compat form.
                if (bundle.containsKey("android.verificationIcon")) {
                    IconCompat.createFromIcon((Icon) bundle.getParcelable("android.verificationIcon"));
                } else if (bundle.containsKey("android.verificationIconCompat")) {
                    IconCompat.createFromBundle(bundle.getBundle("android.verificationIconCompat"));
                }
                bundle.getCharSequence("android.verificationText");
                PendingIntent pendingIntent = (PendingIntent) bundle.getParcelable("android.answerIntent");
                PendingIntent pendingIntent2 = (PendingIntent) bundle.getParcelable("android.declineIntent");
                PendingIntent pendingIntent3 = (PendingIntent) bundle.getParcelable("android.hangUpIntent");
                // The key is checked first because getInt gives 0 for a missing key, which could
                // not be told apart from a stored color of 0.
                if (bundle.containsKey("android.answerColor")) {
                    bundle.getInt("android.answerColor");
                }
                if (bundle.containsKey("android.declineColor")) {
                    bundle.getInt("android.declineColor");
                    return;
                }
                return;
            default:
                super.readNotificationTitles(bundle);
                return;
        }
    }

}
