/*
 * No-argument action that opens an Android picker dialog seeded from the stored ZonedDateTime.
 * Kind 0 shows a DatePickerDialog and any other kind shows a TimePickerDialog. Each dialog gets a
 * new listener holding the same time, millis, callback, zone and handler, so DatePickedListener or
 * TimePickedListener handles the picked value rather than this class. A dialog is built and shown
 * on every invoke, so invoking twice opens two dialogs.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DateTimePickerLauncher implements Function0 {
    public final int kind;
    public final Context context;
    public final ZonedDateTime time;
    public final long millis;
    public final Function1 callback;
    public final ZoneId zone;
    public final G.h0_2 handler;

    public DateTimePickerLauncher(Context context, ZonedDateTime time, long millis, Function1 callback, ZoneId zone, G.h0_2 handler, int kind) {
        this.kind = kind;
        this.context = context;
        this.time = time;
        this.millis = millis;
        this.callback = callback;
        this.zone = zone;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ZoneId zone = this.zone;
                    G.h0_2 handler = this.handler;
                    ZonedDateTime time = this.time;
                    long millis = this.millis;
                    Function1 callback = this.callback;
                    DatePickedListener listener = new DatePickedListener(time, millis, callback, zone, handler);
                    int year = time.getYear();
                    // DatePickerDialog counts months from 0, while getMonthValue counts from 1.
                    // For a time in March, getMonthValue gives 3 and the dialog receives 2.
                    int month = time.getMonthValue() - 1;
                    int dayOfMonth = time.getDayOfMonth();
                    Context context = this.context;
                    new DatePickerDialog(context, listener, year, month, dayOfMonth).show();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ZoneId zone = this.zone;
                    G.h0_2 handler = this.handler;
                    ZonedDateTime time = this.time;
                    long millis = this.millis;
                    Function1 callback = this.callback;
                    TimePickedListener listener = new TimePickedListener(time, millis, callback, zone, handler);
                    // Only hour and minute seed the dialog; the seconds and nanoseconds of time
                    // are not shown.
                    int hour = time.getHour();
                    int minute = time.getMinute();
                    Context context = this.context;
                    // The clock style follows the device setting read from context at each invoke,
                    // not a fixed 12- or 24-hour choice.
                    boolean is24HourFormat = DateFormat.is24HourFormat(context);
                    new TimePickerDialog(context, listener, hour, minute, is24HourFormat).show();
                    return Unit.INSTANCE;
                }
        }
    }
}
