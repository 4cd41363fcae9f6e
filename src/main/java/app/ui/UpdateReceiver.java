/*
 * Broadcast receiver that refreshes two stored values through WlanAutomatikScreenKt.refreshState
 * on every broadcast it gets.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UpdateReceiver extends BroadcastReceiver {
    public final Context context;
    public final G.h0_2 first;
    public final G.h0_2 second;

    public UpdateReceiver(Context context, G.h0_2 first, G.h0_2 second) {
        super();
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The context and intent passed in are ignored, and the stored context is used instead.
        // first and second must be MutableState instances or the casts throw.
        WlanAutomatikScreenKt.refreshState(this.context, (androidx.compose.runtime.MutableState) first, (androidx.compose.runtime.MutableState) second);
    }
}
