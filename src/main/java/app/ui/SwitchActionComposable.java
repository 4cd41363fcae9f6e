/*
 * Repeats one of three toggle widgets with a stored enabled flag, click callback and flag word.
 * Kind 0 draws AsnReader.ToggleSwitch, kinds 1 and 2 draw AsnReader.ToggleButton, and any other
 * kind goes to MagnolieEncoder.toggleIconButton. Each returns Unit.
 */
package app.ui;

import app.crypto.codec.MagnolieEncoder;
import app.tasks.AsnReader;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchActionComposable implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Function0 onClick;
    public final int flags;

    /**
     * The constructor takes flags before kind, the reverse of the field order. For example, new
     * SwitchActionComposable(true, cb, 6, 1) stores flags 6 and kind 1.
     */
    public SwitchActionComposable(boolean z, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.enabled = z;
        this.onClick = function0;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Every branch sets bit 0 on the stored flags before updateChangedFlags, so flags
                // 6 enters the update as 7.
                int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
                AsnReader.ToggleSwitch(this.enabled, this.onClick, (Composer) obj, composite);
                return Unit.INSTANCE;
            case 1:
                int composite2 = ComposeHelper.updateChangedFlags(this.flags | 1);
                AsnReader.ToggleButton(this.enabled, this.onClick, (Composer) obj, composite2);
                return Unit.INSTANCE;
            case 2:
                int composite3 = ComposeHelper.updateChangedFlags(this.flags | 1);
                AsnReader.ToggleButton(this.enabled, this.onClick, (Composer) obj, composite3);
                return Unit.INSTANCE;
            default:
                int composite4 = ComposeHelper.updateChangedFlags(this.flags | 1);
                // In this branch the composer argument is not passed directly but goes through
                // G.p_2.of first.
                MagnolieEncoder.toggleIconButton(this.enabled, this.onClick, G.p_2.of(obj), composite4);
                return Unit.INSTANCE;
        }
    }
}
