/*
 * Re-invokes AppHelpers.ComposeSection with the captured label, style, hint, content and colors,
 * plus the composer it receives. The first mask gets bit 0 set and passes through G.d_2.L, while
 * changedBitsOther is passed unchanged.
 */
package app.ui;

import app.hashing.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InputFieldContent implements Function2 {
    public final String label;
    public final androidx.compose.ui.Modifier style;
    public final String hint;
    public final Function2 content;
    public final O.o_2 colors;
    public final int changedBits;
    public final int changedBitsOther;

    public InputFieldContent(String label, androidx.compose.ui.Modifier style, String hint, Function2 content, O.o_2 colors, int changedBits, int changedBitsOther) {
        this.label = label;
        this.style = style;
        this.hint = hint;
        this.content = content;
        this.colors = colors;
        this.changedBits = changedBits;
        this.changedBitsOther = changedBitsOther;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int updatedChangedBits = G.d_2.L(changedBits | 0x1);
        O.o_2 colors = this.colors;
        int composerFlags = changedBitsOther;

        AppHelpers.ComposeSection(label, style, hint, content, colors, composer, updatedChangedBits, composerFlags);

        return Unit.INSTANCE;
    }
}
