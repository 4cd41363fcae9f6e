/*
 * Cleanup handle whose dispose unregisters the stored broadcast receiver from context and removes
 * the resume observer from the lifecycle owner's lifecycle.
 */
package app.ui;

import android.content.Context;

public final class ReceiverDisposable implements G.K_2 {
    public final Context context;
    public final UpdateReceiver receiver;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final ResumeObserver observer;

    public ReceiverDisposable(Context context, UpdateReceiver receiver, androidx.lifecycle.LifecycleOwner lifecycleOwner, ResumeObserver observer) {
        this.context = context;
        this.receiver = receiver;
        this.lifecycleOwner = lifecycleOwner;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so dispose must run at most once per registration.
        context.unregisterReceiver(receiver);
        lifecycleOwner.getLifecycle().removeObserver(observer);
    }
}
