/*
 * Receives the hour and minute chosen in a TimePickerDialog and stores them in the G.h0_2 state as
 * one count of minutes, hour times 60 plus minute; every kind does the same.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int kind;
    public final G.h0_2 state;

    public TimeSetListener(int i, G.h0_2 mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        switch (this.kind) {
            case 0:
                // Example: 14:30 stores 870, and with the dialog's hour and minute ranges the
                // value stays between 0 and 1439.
                this.state.setValue(Integer.valueOf((i * 60) + i2));
                break;
            case 1:
                this.state.setValue(Integer.valueOf((i * 60) + i2));
                break;
            default:
                this.state.setValue(Integer.valueOf((i * 60) + i2));
                break;
        }
    }
}
