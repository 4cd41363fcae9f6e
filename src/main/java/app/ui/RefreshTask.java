/*
 * Runs the click actions behind ComposeContentSlots, one per index, each calling a callback on
 * BackupSettingsCallbacks; all but index 0 also write textState.
 */
package app.ui;

import G.h0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RefreshTask implements Function0 {
    public final int index;
    public final BackupSettingsCallbacks viewModel;
    public final h0_2 textState;

    public RefreshTask(BackupSettingsCallbacks backupSettingsCallbacks, h0_2 mutableState, int index) {
        this.index = index;
        this.viewModel = backupSettingsCallbacks;
        this.textState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Function1 function1 = this.viewModel.portableCheck;
                // The state is read when invoke runs, so portableCheck receives whatever the state
                // holds at that moment.
                Object value = this.textState.getValue();
                function1.invoke(value);
                return Unit.INSTANCE;
            case 1:
                // Indexes 1 to 3 clear the text before their callback, so the callback sees an
                // empty field, while index 4 calls trashEmpty before it writes.
                this.textState.setValue("");
                this.viewModel.portableCancel.invoke();
                return Unit.INSTANCE;
            case 2:
                this.textState.setValue("");
                this.viewModel.portableRestore.invoke();
                return Unit.INSTANCE;
            case 3:
                this.textState.setValue("");
                this.viewModel.portableCancel.invoke();
                return Unit.INSTANCE;
            default:
                this.viewModel.trashEmpty.invoke();
                this.textState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
