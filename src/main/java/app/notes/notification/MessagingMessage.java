/*
 * Rebuilds messaging notification entries from an array of parcelables. fromBundles keeps only
 * Bundle elements that hold both text and time. It wraps each text in a MessagingMessage and
 * merges any nested extras bundle into that message's extras. Elements that are not bundles, or
 * lack either key, are skipped. The sender is looked up under person, sender_person or sender, in
 * that order.
 */
package app.notes.notification;

import android.app.Person;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class MessagingMessage {

    public final CharSequence text;
    /**
     * Starts empty for each message; fromBundles merges a message's nested extras into it.
     */
    public final Bundle extras = new Bundle();

    public MessagingMessage(CharSequence text) {
        this.text = text;
    }

    public static ArrayList fromBundles(Parcelable[] bundles) {
        // Capacity matches the input, but the result can be shorter because invalid entries are
        // dropped.
        ArrayList arrayList = new ArrayList(bundles.length);
        for (int i = 0; i < bundles.length; i++) {
            Parcelable parcelable = bundles[i];
            if (parcelable instanceof Bundle) {
                Bundle bundle = (Bundle) parcelable;
                // A failing cast, such as a non-Person under sender_person, throws
                // ClassCastException, which drops only that entry and lets the loop continue.
                try {
                    MessagingMessage messagingMessage = null;
                    // An entry missing either key leaves messagingMessage null, so nothing is
                    // added for it.
                    if (bundle.containsKey("text") && bundle.containsKey("time")) {
                        if (bundle.containsKey("person")) {
                            PersonCompat.fromBundle(bundle.getBundle("person"));
                        } else if (bundle.containsKey("sender_person") && Build.VERSION.SDK_INT >= 28) {
                            PersonConverter.fromPerson((Person) bundle.getParcelable("sender_person"));
                        } else if (bundle.containsKey("sender")) {
                            bundle.getCharSequence("sender");
                        }
                        CharSequence charSequence = bundle.getCharSequence("text");
                        long time = bundle.getLong("time");
                        messagingMessage = new MessagingMessage(charSequence);
                        if (bundle.containsKey("type") && bundle.containsKey("uri")) {
                            String type = bundle.getString("type");
                            Uri uri = (Uri) bundle.getParcelable("uri");
                        }
                        if (bundle.containsKey("extras")) {
                            messagingMessage.extras.putAll(bundle.getBundle("extras"));
                        }
                    }
                    if (messagingMessage != null) {
                        arrayList.add(messagingMessage);
                    }
                } catch (ClassCastException e) {
                    // malformed message bundle, skipped
                }
            }
        }
        return arrayList;
    }

}
