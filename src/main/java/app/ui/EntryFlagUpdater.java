/*
 * Turns a boolean into an updated ContactSelection and stores it in the selections map state under
 * groupId, replacing any earlier entry for that id.
 */
package app.ui;

import java.util.Map;

import app.contact.ContactSelection;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class EntryFlagUpdater
implements Function1 {
    public final int variant;
    public final String groupId;
    public final ContactSelection selection;
    public final G.h0_2 selectionsState;

    public EntryFlagUpdater(String string, ContactSelection contactSelection, G.h0_2 selectionsState, int n) {
        this.variant = n;
        this.groupId = string;
        this.selection = contactSelection;
        this.selectionsState = selectionsState;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.variant;
        boolean bl = (Boolean)object;
        // the masks 31 and 47 keep every other property of the selection
        switch (n) {
            case 0: {
                G.h0_2 state = this.selectionsState;
                Map value = (Map)state.getValue();
                // Variant 0 stores the negated flag: invoking it with true passes false as the
                // third argument.
                ContactSelection updated = ContactSelection.copyWith$default(this.selection, null, false, !bl, 31);
                // MapsKt.plus builds a new map with the pair added or replaced, so the state
                // receives a new map instead of a changed one.
                state.setValue(MapsKt.plus(value, TuplesKt.to(this.groupId, updated)));
                return Unit.INSTANCE;
            }
            default: {
                G.h0_2 state = this.selectionsState;
                Map value = (Map)state.getValue();
                // Any other variant passes the flag unchanged as the second argument and false as
                // the third.
                ContactSelection updated = ContactSelection.copyWith$default(this.selection, null, bl, false, 47);
                state.setValue(MapsKt.plus(value, TuplesKt.to(this.groupId, updated)));
                return Unit.INSTANCE;
            }
        }
    }
}
