/* Alias of the Compose runtime's main thread id (ActualAndroid_androidKt.getMainThreadId). */
package runtime;

public final class ThreadIds {
    public static final long mainThreadId = android.os.Looper.getMainLooper().getThread().getId();

    private ThreadIds() {
    }
}
