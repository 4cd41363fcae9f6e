/*
 * Compiled static holder a.b_2:
 * Z(contract, onResult, composer, changed) = androidx.activity.compose
 * .rememberLauncherForActivityResult (ActivityResultRegistryKt); the real launcher is handed back
 * as its view c.i_2;
 * k(width, height) = SizeKt.Size (packed Size), k(x, y) with ints = IntOffsetKt.IntOffset (packed);
 * g(note, labels, ...) is not a library's: the compiled name of the app's own note editor, handed on
 * to io.gitlab.sylanor.magnolienotes.NotizEditor.
 */
package a;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.unit.IntOffsetKt;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class b_2 {
    private b_2() {
    }

    public static c.i_2 Z(ActivityResultContract contract, Function1 onResult, Composer composer, int changed) {
        ManagedActivityResultLauncher launcher =
                ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, onResult, composer, changed);
        return new c.i_2(launcher);
    }

    public static void g(io.gitlab.sylanor.magnolienotes.daten.Notiz note, java.util.List labels, Function1 onSave,
            Function1 onChange, boolean busy, kotlin.jvm.functions.Function0 onClose, Function1 onConfirm, Function1 onContext,
            Function1 onFile, kotlin.jvm.functions.Function0 onPick, Object attachment, kotlin.jvm.functions.Function0 onHandled,
            Function1 onNoteChange, androidx.compose.ui.Modifier modifier, Composer composer, int changed, int dflt) {
        io.gitlab.sylanor.magnolienotes.EditorenKt.NotizEditor(note, labels, onSave, onChange, busy, onClose, onConfirm, onContext,
                onFile, onPick, attachment, onHandled, onNoteChange, modifier, composer, changed, 0);
    }

    public static long k(float width, float height) {
        return SizeKt.Size(width, height);
    }

    public static long k(int x, int y) {
        return IntOffsetKt.IntOffset(x, y);
    }
}
