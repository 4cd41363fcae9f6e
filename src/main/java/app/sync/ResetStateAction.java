/*
 * Clears editing or viewing state when invoked as a Function0, with caseId choosing what is
 * cleared. Variant 0 drops the CategoryHost's openedEntry. Any other value clears the selection of
 * the LazyFlow currently held in uiState and the host's editedEntry. Both branches finish by
 * setting valueState to null.
 */
package app.sync;

import app.contact.CategoryHost;
import app.contact.LazyFlow;

import app.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int caseId;
    public final MutableState valueState;
    public final CategoryHost viewModel;

    public ResetStateAction(CategoryHost categoryHostVar, MutableState mutableState, int i) {
        this.caseId = i;
        this.viewModel = categoryHostVar;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                CategoryHost categoryHost = this.viewModel;
                MutableState state = this.valueState;
                categoryHost.openedEntry = null;
                state.setValue(null);
                return Unit.INSTANCE;
            default:
                CategoryHost categoryHost2 = this.viewModel;
                // The LazyFlow is changed in place; uiState itself is not given a new value.
                LazyFlow currentState = (LazyFlow) categoryHost2.uiState.getValue();
                currentState.selection = null;
                categoryHost2.editedEntry = null;
                this.valueState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
