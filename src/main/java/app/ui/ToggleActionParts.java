/*
 * Mode 0 of ToggleAction, with its constructor, moved out of it so that mode 1 (the pause item's click of
 * TimeEntryItem) compiles: app.widgets.ByteUtils.applyToggle and G.l0 are declared nowhere; its only caller,
 * TelefonActionHandler, is out. This file stays out of the build.
 */
package app.ui;

import app.widgets.ByteUtils;

// The constructor of mode 0 in ToggleAction:
    /**
     * Mode 0 is set only by this constructor, and mode 1 only by the other.
     */
    public ToggleAction(final boolean flag, final G.l0 content, final G.h0_2 entry) {
        this.mode = 0;
        this.flag = flag;
        this.content = content;
        this.entry = entry;
    }

// The branch of ToggleAction.invoke for mode 0:
            case 0 -> ByteUtils.applyToggle(this.flag, (G.l0)this.content, (G.h0_2)this.entry);
