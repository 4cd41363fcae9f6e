/*
 * Wraps one value taken from a ZeitFeierabendwecker with G.d_2.z, chosen by index. Index 0 gives
 * whether any time is set, 1 whether fixedTime is set, 2 the fixed time with a default, 3
 * primarySetting, and any other index secondarySetting.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker;

import G.d_2;

import kotlin.jvm.functions.Function0;

public final class ReminderValueSupplier implements Function0 {
    public final int index;
    public final ZeitFeierabendwecker reminder;

    public ReminderValueSupplier(ZeitFeierabendwecker zeitFeierabendwecker, int index) {
        this.index = index;
        this.reminder = zeitFeierabendwecker;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                ZeitFeierabendwecker zeitFeierabendwecker = this.reminder;
                // Example: fixedTime null with otherTime 30 gives true, and only both being null
                // gives false.
                return d_2.z(zeitFeierabendwecker.fixedTime != null || zeitFeierabendwecker.otherTime != null);
            case 1:
                return d_2.z(this.reminder.fixedTime != null);
            case 2:
                // 960 minutes = 16:00 when no time is set
                Integer num = this.reminder.fixedTime;
                return d_2.z(num != null ? num.intValue() : 960);
            case 3:
                return d_2.z(this.reminder.primarySetting);
            default:
                return d_2.z(this.reminder.secondarySetting);
        }
    }
}
