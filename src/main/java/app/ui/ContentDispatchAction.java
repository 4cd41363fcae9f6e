/*
 * Stores a subject, an enabled flag, a content function and a flag word. When invoked with a
 * composer, it forwards them to one of four render functions chosen by variant. Variants 0 to 2
 * expect a ZeiterfassungStand subject and a Function2 content, and every other variant expects a
 * String subject and a Function1 content. The caller must therefore pair variant with matching
 * arguments, or invoke fails with a ClassCastException.
 */
package app.ui;

import app.hashing.AppHelpers;
import app.screens.ErrorFormatter;
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentDispatchAction implements Function2 {
    public final int variant;
    public final Object subject;
    public final boolean enabled;
    public final Function content;
    public final int changedFlags;

    /**
     * The flag word comes before the variant in this parameter list, the reverse of the field
     * order.
     */
    public ContentDispatchAction(Object subject, boolean enabled, Function content, int i, int i2) {
        this.variant = i2;
        this.subject = subject;
        this.enabled = enabled;
        this.content = content;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        G.p_2 composer = (G.p_2) p1;
        switch (this.variant) {
            case 0:
                int updateChangedFlags = G.d_2.L(this.changedFlags | 1);
                EntryEditorDialog.EntryEditorContent((ZeiterfassungStand) this.subject, this.enabled, (Function2) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = G.d_2.L(this.changedFlags | 1);
                AppHelpers.TimeTrackingScreen((ZeiterfassungStand) this.subject, this.enabled, (Function2) this.content, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = G.d_2.L(this.changedFlags | 1);
                WlanAutomatikScreenKt.WlanAutomatikEditor((ZeiterfassungStand) this.subject, this.enabled, (Function2) this.content, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            // Example: variant 3 or -1 lands here and renders a selection row from a String
            // subject.
            default:
                int updateChangedFlags4 = G.d_2.L(this.changedFlags | 1);
                ErrorFormatter.renderSelectionRow((String) this.subject, this.enabled, (Function1) this.content, composer, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
