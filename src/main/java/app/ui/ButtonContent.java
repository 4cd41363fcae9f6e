/*
 * Replays one of two composables with captured arguments. Mode 0 forwards three strings, an
 * enabled flag and a click callback to ByteUtils.ActionItem. Mode 1 forwards an ImportResult, the
 * flag, two callbacks and a Modifier to SessionHelpers.renderFileDialogs. The generic left, middle
 * and right fields hold different types per mode, so each branch casts them back to what its
 * constructor stored.
 */
package app.ui;

import app.document.ImportResult;
import app.lazy.SessionHelpers;
import app.widgets.ByteUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContent implements Function2 {
    public final int mode;
    /**
     * Holds a String in mode 0 and the ImportResult in mode 1. middle and right likewise switch
     * between String and editAction or the Modifier.
     */
    public final Object left;
    public final Object middle;
    public final Object right;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * The caller's mask. invoke sets bit 0 before passing it through G.d_2.L, so 4 becomes 5.
     */
    public final int changedBits;

    public ButtonContent(String left, String middle, String right, boolean enabled, Function0 onClick, int changedBits) {
        this.mode = 0;
        this.left = left;
        this.middle = middle;
        this.right = right;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    public ButtonContent(ImportResult option, boolean enabledExt, Function0 onClick, Function0 editAction, androidx.compose.ui.Modifier style, int changedBits) {
        this.mode = 1;
        this.left = option; // option
        this.enabled = enabledExt; // enabledExt
        this.onClick = onClick; // onClick
        this.middle = editAction; // editAction
        this.right = style; // style
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0 -> {
                final G.p_2 composer = (G.p_2) composerArg;
                ((Integer) changedArg).getClass();
                final int flags = this.changedBits | 1;
                final int updatedFlags = G.d_2.L(flags);
                String title = (String) this.left;
                String tag = (String) this.middle;
                String key = (String) this.right;
                boolean enabled = this.enabled;
                Function0 onClick = this.onClick;
                ByteUtils.ActionItem(title, tag, key, enabled, onClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default -> {
                final G.p_2 composer = (G.p_2) composerArg;
                ((Integer) changedArg).getClass();
                final int flags = this.changedBits | 1;
                final int updatedFlags = G.d_2.L(flags);
                ImportResult sessionData = (ImportResult) this.left;
                boolean enabled = this.enabled;
                Function0 onClick = this.onClick;
                Function0 editAction = (Function0) this.middle;
                androidx.compose.ui.Modifier style = (androidx.compose.ui.Modifier) this.right;
                SessionHelpers.renderFileDialogs(sessionData, enabled, onClick, editAction, style, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
