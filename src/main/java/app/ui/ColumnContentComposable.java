/*
 * Stores the arguments of an AppHelpers.TitledSection call: a title, a modifier, a content lambda
 * and two flag words. Each invoke with a Composer repeats that call and returns Unit.
 */
package app.ui;

import app.hashing.AppHelpers;
import androidx.compose.ui.Modifier;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColumnContentComposable implements Function2 {
    public final String title;
    public final Modifier style;
    /**
     * Passed through to TitledSection as the section body; it is never invoked in this class.
     */
    public final Function2 content;
    public final int flags;
    public final int extraFlags;

    public ColumnContentComposable(String str, Modifier modifierChain, Function2 function2, int i, int i2) {
        this.title = str;
        this.style = modifierChain;
        this.content = function2;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The Integer argument is only cast and then ignored. The flags handed on are the stored
        // flags with bit 0 set, run through updateChangedFlags, while extraFlags goes on
        // unchanged.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final ColumnContentComposable columnContentComposable = this;
        final String str = columnContentComposable.title;
        final Modifier modifierChain = columnContentComposable.style;
        final Function2 function2 = columnContentComposable.content;
        final int i = columnContentComposable.extraFlags;
        AppHelpers.TitledSection(str, modifierChain, function2, (Composer) obj, composite, i);
        return Unit.INSTANCE;
    }
}
