/*
 * Zero-argument action that updates a MutableState from a WifiDebugLog. Kind 0 counts calls while
 * the stored "enabled" preference is false, writes true once the count reaches ten, and then
 * publishes the preference value. Any other kind publishes the text of buildReport(false) instead.
 */
package app.ui;

import android.content.SharedPreferences;

import app.sync.PreferencesCompanion;
import app.sync.WifiDebugLog;
import app.compose.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrefsEnabledState implements Function0 {
    public final int kind;
    public final WifiDebugLog prefsHolder;
    public final MutableState stateHolder;

    public PrefsEnabledState(WifiDebugLog wifiDebugLog, MutableState mutableState, int i) {
        this.kind = i;
        this.prefsHolder = wifiDebugLog;
        this.stateHolder = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.stateHolder;
        WifiDebugLog wifiDebugLog = this.prefsHolder;
        switch (this.kind) {
            case 0:
                boolean z = wifiDebugLog.prefs.getBoolean("enabled", false);
                SharedPreferences sharedPreferences = wifiDebugLog.prefs;
                // the setting is switched on after the tenth call
                if (!z) {
                    // The counter lives on the shared WifiDebugLog, so every action built over the
                    // same instance adds to one count. Example: nine calls leave count at 9; the
                    // tenth writes true and resets it to 0.
                    int i = wifiDebugLog.count + 1;
                    wifiDebugLog.count = i;
                    if (i >= 10) {
                        // commit stores the value before returning, so the getBoolean below
                        // already reads true.
                        sharedPreferences.edit().putBoolean("enabled", true).commit();
                        wifiDebugLog.count = 0;
                    }
                }
                // The state is set on every call, even when the preference was already true and
                // nothing was counted.
                mutableState.setValue(Boolean.valueOf(sharedPreferences.getBoolean("enabled", false)));
                return Unit.INSTANCE;
            default:
                PreferencesCompanion preferencesCompanion = WifiDebugLog.Companion;
                mutableState.setValue(wifiDebugLog.buildReport(false).toString());
                return Unit.INSTANCE;
        }
    }
}
