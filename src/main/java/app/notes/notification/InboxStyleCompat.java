/*
 * Reads inbox-style notification extras. The parent reads the common fields first, then the stored
 * text lines are replaced by the entries of the android.textLines array when that key exists.
 */
package app.notes.notification;

import android.os.Bundle;

import app.crypto.codec.MagnolieEncoder;

import java.util.ArrayList;
import java.util.Collections;

public final class InboxStyleCompat extends MagnolieEncoder {

    public final ArrayList textLines = new ArrayList();

    @Override
    public final void readNotificationTitles(Bundle bundle) {
        super.readNotificationTitles(bundle);
        // Clearing first stops lines from an earlier bundle from piling up when the same instance
        // reads again; without the key the list ends up empty.
        this.textLines.clear();
        if (bundle.containsKey("android.textLines")) {
            CharSequence[] charSequenceArray = bundle.getCharSequenceArray("android.textLines");
            ArrayList arrayList = this.textLines;
            Collections.addAll(arrayList, charSequenceArray);
        }
    }
}
