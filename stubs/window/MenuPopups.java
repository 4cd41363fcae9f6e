/* Lowered entry of window.PopupAt.show (androidx.compose.ui.window.Popup at an offset) for compiled-style callers. */
package window;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;

public final class MenuPopups {
    private MenuPopups() {
    }

    @SuppressWarnings("rawtypes")
    public static void show(Object offset, Function0 onDismiss, Modifier modifier, Object content, Composer composer, int changed) {
        PopupAt.show(offset, onDismiss, modifier, content, composer, changed);
    }
}
