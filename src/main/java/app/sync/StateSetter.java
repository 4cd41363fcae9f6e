/*
 * Small actions on one state holder, chosen by kind. Most kinds write null, FALSE or TRUE into it.
 * Kind 2 selects tab 4 through setSelectedTab, and kind 3 steps the onboarding value back by one.
 * Kinds 4 to 6 resolve the DatabaseConnection held there, and kind 20 flips a Boolean. The type
 * the holder must contain depends on the kind that reads it, so a holder must only be paired with
 * kinds that match its value type.
 */
package app.sync;

import app.sync2.DatabaseConnection;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;

import runtime.StateCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetter implements Function0 {
    public final int kind;
    public final G.h0_2 state;

    /**
     * Unlike the other actions here, kind comes first and the state holder second.
     */
    public StateSetter(int i, G.h0_2 mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 7, 8, 18, 19, 21 to 23, 25 to 27 and the default branch all clear
                // the holder to null.
                this.state.setValue(null);
                break;
            case 1:
                this.state.setValue(null);
                break;
            case 2:
                StartScreenKt.setSelectedTab(4, this.state);
                break;
            case 3:
                // The new value is one less than what readOnboardingStep returns for this holder.
                // For example, 3 becomes 2.
                this.state.setValue(StartScreenKt.readOnboardingStep(this.state) - 1);
                break;
            case 4:
                DatabaseConnection databaseConnection = (DatabaseConnection) this.state.getValue();
                // When the holder contains no connection, kinds 4 to 6 do nothing. Kinds 4 and 6
                // resolve with false and kind 5 with true.
                if (databaseConnection != null) {
                    databaseConnection.resolve(false);
                }
                break;
            case 5:
                DatabaseConnection databaseConnection2 = (DatabaseConnection) this.state.getValue();
                if (databaseConnection2 != null) {
                    databaseConnection2.resolve(true);
                }
                break;
            case 6:
                DatabaseConnection databaseConnection3 = (DatabaseConnection) this.state.getValue();
                if (databaseConnection3 != null) {
                    databaseConnection3.resolve(false);
                }
                break;
            case 7:
                this.state.setValue(null);
                break;
            case 8:
                this.state.setValue(null);
                break;
            case 9:
                // Kinds 9 to 11, 13, 16, 17, 24 and 28 write FALSE, while kinds 12, 14 and 15
                // write TRUE.
                this.state.setValue(Boolean.FALSE);
                break;
            case 10:
                this.state.setValue(Boolean.FALSE);
                break;
            case 11:
                this.state.setValue(Boolean.FALSE);
                break;
            case 12:
                this.state.setValue(Boolean.TRUE);
                break;
            case 13:
                this.state.setValue(Boolean.FALSE);
                break;
            case 14:
                this.state.setValue(Boolean.TRUE);
                break;
            case 15:
                this.state.setValue(Boolean.TRUE);
                break;
            case 16:
                this.state.setValue(Boolean.FALSE);
                break;
            case 17:
                this.state.setValue(Boolean.FALSE);
                break;
            case 18:
                this.state.setValue(null);
                break;
            case 19:
                this.state.setValue(null);
                break;
            case 20:
                // The current value is unboxed before being negated, so a null or non-Boolean
                // value throws here instead of toggling.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                break;
            case 21:
                this.state.setValue(null);
                break;
            case 22:
                this.state.setValue(null);
                break;
            case 23:
                this.state.setValue(null);
                break;
            case 24:
                this.state.setValue(Boolean.FALSE);
                break;
            case 25:
                this.state.setValue(null);
                break;
            case 26:
                this.state.setValue(null);
                break;
            case 27:
                this.state.setValue(null);
                break;
            case 28:
                this.state.setValue(Boolean.FALSE);
                break;
            // Every kind from 29 upward, and any negative kind, ends here and clears the holder.
            default:
                this.state.setValue(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
