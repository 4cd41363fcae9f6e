/*
 * Compiled holder a.a_2 of two Compose functions:
 * e(modifier, onDraw, composer, changed) = androidx.compose.foundation.CanvasKt.Canvas;
 * N(inputs, saver, init, composer, changed, default) = androidx.compose.runtime.saveable
 * .rememberSaveable (RememberSaveableKt); the key argument was stripped and is left to its
 * default. Without a saver of its own it saves through a.StateSaver, so a state made by G.d_2.z is
 * saved as the real snapshot state behind it.
 * b(task, items, labels, onSave, onChange, busy, onClose, onConfirm, modifier, composer, changed) is
 * not Compose's: the compiled name of the app's own task editor, handed on to
 * io.gitlab.sylanor.magnolienotes.AufgabenEditor; q(format, days) is the app's own date of a quick-date chip.
 */
package a;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class a_2 {
    private a_2() {
    }

    public static void e(Modifier modifier, Function1 onDraw, Composer composer, int changed) {
        CanvasKt.Canvas(modifier, onDraw, composer, changed);
    }

    public static void b(io.gitlab.sylanor.magnolienotes.daten.Aufgabe task, java.util.List items, java.util.List labels,
            Function1 onSave, Function1 onChange, boolean busy, Function0 onClose, Function1 onConfirm, Modifier modifier,
            Composer composer, int changed) {
        io.gitlab.sylanor.magnolienotes.EditorenKt.AufgabenEditor(task, items, labels, onSave, onChange, busy, onClose, onConfirm,
                modifier, composer, changed);
    }

    /** The app's own q: the date [days] days after today in [format] (the quick-date chips, DateFormatAction). */
    public static String q(java.text.SimpleDateFormat format, int days) {
        java.util.Calendar tag = java.util.Calendar.getInstance();
        tag.add(java.util.Calendar.DAY_OF_MONTH, days);
        return format.format(tag.getTime());
    }

    public static Object N(Object[] inputs, Saver saver, Function0 init, Composer composer, int changed, int dflt) {
        Saver<Object, Object> used = saver == null ? StateSaver.INSTANCE : saver;
        Function0<Object> initial = init;
        return RememberSaveableKt.rememberSaveable(inputs, used, null, initial, composer, changed, dflt & ~2);
    }
}
