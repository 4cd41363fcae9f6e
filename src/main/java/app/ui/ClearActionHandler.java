/*
 * Click handler that passes key to one of the owner's callbacks: timeDelete for mode 0,
 * portableExport for 1 and trashDelete otherwise. It also sets isOpen to null.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearActionHandler implements Function0 {
    public final int mode;
    public final BackupSettingsCallbacks owner;
    public final String key;
    public final G.h0_2 isOpen;

    public ClearActionHandler(final BackupSettingsCallbacks owner, final String key, final G.h0_2 isOpen, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.isOpen = isOpen;
    }

    @Override
    public Object invoke() {
        final int mode = this.mode;
        switch (mode) {
            case 0 -> {
                // Mode 0 clears isOpen before calling timeDelete. The other modes call their
                // callback first, so if that callback throws, isOpen keeps its value.
                this.isOpen.setValue(null);
                this.owner.timeDelete.invoke(this.key);
                return Unit.INSTANCE;
            }
            case 1 -> {
                this.owner.portableExport.invoke(this.key);
                this.isOpen.setValue(null);
                return Unit.INSTANCE;
            }
            default -> {
                this.owner.trashDelete.invoke(this.key);
                this.isOpen.setValue(null);
                return Unit.INSTANCE;
            }
        }
    }
}
