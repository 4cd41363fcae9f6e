/*
 * Opens an Android TimePickerDialog for a time stored in a G.h0_2 state as a count of minutes. It
 * wires a TimeSetListener of the same kind to write the chosen time back. invoke only shows the
 * dialog and returns Unit at once, and the state changes later, when the user confirms a time. The
 * dialog follows the device's 12- or 24-hour setting through DateFormat.is24HourFormat.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import app.hashing.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TimePickerAction implements Function0 {
    public final int kind;
    public final Context context;
    public final G.h0_2 state;

    public TimePickerAction(Context context, G.h0_2 mutableState, int i) {
        this.kind = i;
        this.context = context;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                G.h0_2 mutableState = this.state;
                TimeSetListener timeSetListener = new TimeSetListener(0, mutableState);
                // Example: a stored 545 opens the dialog at hour 9 and minute 5, since 545 / 60 is
                // 9 and 545 % 60 is 5.
                int intValue = ((Number) mutableState.getValue()).intValue() / 60;
                int intValue2 = ((Number) mutableState.getValue()).intValue() % 60;
                Context context = this.context;
                new TimePickerDialog(context, timeSetListener, intValue, intValue2, DateFormat.is24HourFormat(context)).show();
                return Unit.INSTANCE;
            case 1:
                G.h0_2 mutableState2 = this.state;
                TimeSetListener timeSetListener2 = new TimeSetListener(1, mutableState2);
                // Kinds 1 and 2 take the hour from AppHelpers.readStartTime or readEndTime of the
                // state, while the minute still comes from the state's own value modulo 60.
                int readStartTime = AppHelpers.readStartTime(mutableState2) / 60;
                int intValue3 = ((Number) mutableState2.getValue()).intValue() % 60;
                Context context2 = this.context;
                new TimePickerDialog(context2, timeSetListener2, readStartTime, intValue3, DateFormat.is24HourFormat(context2)).show();
                return Unit.INSTANCE;
            default:
                G.h0_2 mutableState3 = this.state;
                TimeSetListener timeSetListener3 = new TimeSetListener(2, mutableState3);
                int readEndTime = AppHelpers.readEndTime(mutableState3) / 60;
                int intValue4 = ((Number) mutableState3.getValue()).intValue() % 60;
                Context context3 = this.context;
                new TimePickerDialog(context3, timeSetListener3, readEndTime, intValue4, DateFormat.is24HourFormat(context3)).show();
                return Unit.INSTANCE;
        }
    }
}
