/*
 * Stands for androidx.core.view.ViewCompat.UnhandledKeyEventManager (package-private in core, so no
 * alias can name it): the per-view record kept under the tag id 2131099724 before API 28, holding
 * the captured keys (b) and the last key event seen (c).
 */
package W0;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import java.lang.ref.WeakReference;

public final class r_2 {
    public Object a;
    public SparseArray<WeakReference<View>> b;
    public WeakReference<KeyEvent> c;
}
