/*
 * Holds one G.h0_2 state and a kind, and on invoke writes a value chosen by kind into that state.
 * Kinds 0, 3, 6, 7, 10, 19, 20, 21, 22 and 25 clear it to null, and 4, 5, 11, 12, 14, 16, 18, 24
 * and 27 set false. Kinds 8, 9, 15, 17, 23 and 26 set true. Kinds 1, 2 and 13 derive the new value
 * from the current one, and any other kind stores a fresh random UUID string.
 */
package app.ui;

import java.util.UUID;

import app.deletion.EntryKind;
import app.deletion.ListenAnzeige;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int kind;
    /**
     * The state must hold the type the chosen kind reads: a ListenAnzeige for kinds 1 and 2, and a
     * non-null Boolean for kind 13, or the cast fails.
     */
    public final G.h0_2 state;

    public ResetStateAction(int i, G.h0_2 mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                G.h0_2 mutableState = this.state;
                // Reads the current ListenAnzeige and stores the result of copy$default, called
                // with EntryKind.DATUM in the third slot, null or false in the others and the mask
                // 27. Case 2 does the same with EntryKind.GEAENDERT.
                mutableState.setValue(ListenAnzeige.copy$default((ListenAnzeige) mutableState.getValue(), null, false, EntryKind.DATUM, false, false, 27));
                return Unit.INSTANCE;
            case 2:
                G.h0_2 mutableState2 = this.state;
                mutableState2.setValue(ListenAnzeige.copy$default((ListenAnzeige) mutableState2.getValue(), null, false, EntryKind.GEAENDERT, false, false, 27));
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 13:
                G.h0_2 mutableState3 = this.state;
                // Toggles the stored Boolean, so true becomes false and false becomes true; a null
                // value throws NullPointerException when it is unboxed.
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 27:
                this.state.setValue(false);
                return Unit.INSTANCE;
            default:
                // Reached by any kind outside 0 to 27, such as 28 or -1; every call generates a
                // new random UUID rather than reusing an earlier one.
                String uuid = UUID.randomUUID().toString();
                this.state.setValue(uuid);
                return Unit.INSTANCE;
        }
    }
}
