/*
 * Re-invokes AppHelpers.ToggleChip with the captured label, style, both flags and onClick, plus
 * the composer it receives. changedBits is forced odd before G.d_2.L, so 2 becomes 3, and
 * changedBitsOther goes through unchanged.
 */
package app.ui;

import app.hashing.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledField implements Function2 {
    public final String label;
    public final androidx.compose.ui.Modifier style;
    public final boolean enabled;
    public final boolean singleLine;
    public final Function0 onClick;
    public final int changedBits;
    public final int changedBitsOther;

    public LabeledField(String label, androidx.compose.ui.Modifier style, boolean enabled, boolean singleLine, Function0 onClick, int changedBits, int changedBitsOther) {
        this.label = label;
        this.style = style;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.changedBitsOther = changedBitsOther;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        G.p_2 composer = (G.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int updatedChangedBits = G.d_2.L(changedBits | 0x1);
        Function0 onClick = this.onClick;
        int composerFlags = changedBitsOther;

        AppHelpers.ToggleChip(label, style, enabled, singleLine, onClick, composer, updatedChangedBits, composerFlags);

        return Unit.INSTANCE;
    }
}
