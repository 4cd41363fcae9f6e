/*
 * Click handler that builds a StateUpdateFunction from entry, alarm, position and the fixed value
 * 25. It hands that function, together with ConstantProvider(3), to the content callback, whose
 * handling decides the effect.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenwecker;
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag;

import app.sync.StateUpdateFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PauseAlarmAction implements Function0 {
    public final int position;
    public final Function2 content;
    public final Zeiteintrag entry;
    public final ZeitPausenwecker alarm;

    public PauseAlarmAction(final int position, final Function2 content, final Zeiteintrag entry, final ZeitPausenwecker alarm) {
        this.position = position;
        this.content = content;
        this.entry = entry;
        this.alarm = alarm;
    }

    @Override
    public Object invoke() {
        Integer idx = this.position;
        Function2 updater = this.content;
        Zeiteintrag entry = this.entry;
        ZeitPausenwecker alarm = this.alarm;
        // Fresh objects are made on every click, so nothing carries over between clicks.
        StateUpdateFunction runnable = new StateUpdateFunction(entry, alarm, idx, 25);
        ConstantProvider snapshot = new ConstantProvider(3);
        updater.invoke(runnable, snapshot);

        return Unit.INSTANCE;
    }
}
