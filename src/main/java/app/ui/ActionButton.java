/*
 * Renders one of three action buttons, chosen by mode. Each button's click handler is a
 * ClearActionHandler built with the same mode number, so 0, 1 and any other value reach that
 * handler's time-delete, portable-export and trash-delete branches. The handler object from
 * composer.K() is reused unless owner or label changed or the G.l_2.a sentinel comes back. The
 * state field is handed to the handler, which sets it to null on click.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButton implements Function2 {
    /**
     * Picks the branch in invoke. Every value other than 0 and 1 behaves as mode 2.
     */
    public final int mode;
    public final BackupSettingsCallbacks owner;
    public final String label;
    public final G.h0_2 state;

    public ActionButton(final BackupSettingsCallbacks owner, final String label, final G.h0_2 state, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.label = label;
        this.state = state;
    }

    /**
     * Fixes mode at 1, so this constructor always yields the export button, which is enabled only
     * for a non-empty label.
     */
    public ActionButton(final String label, final BackupSettingsCallbacks owner, final G.h0_2 state) {
        this.mode = 1;
        this.label = label;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        switch (this.mode) {
            case 0 -> {
                final G.p_2 composer = (G.p_2) o;
                final int intValue = ((Number) o2).intValue();
                // With a mask whose low two bits are 2 (for example 6) and composer.B() true, only
                // composer.P() runs and no button is emitted. Masks such as 4 or 7 always take the
                // else branch.
                if ((intValue & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(517292897);
                    // Only owner and label are remember inputs. state is captured but not checked,
                    // so a new state object alone does not rebuild the handler.
                    final boolean ownerChanged = composer.f(owner);
                    final String label = this.label;
                    final boolean labelChanged = composer.f(label);
                    Object remembered = composer.K();
                    final boolean b = ownerChanged | labelChanged;
                    final G.h0_2 state = this.state;
                    // A new handler is created and stored via composer.e0 when either input
                    // changed or composer.K() returned the G.l_2.a sentinel.
                    if (b || remembered == G.l_2.a) {
                        remembered = new ClearActionHandler(owner, label, state, 0);
                        composer.e0(remembered);
                    }
                    final Function0 onClick = (Function0) remembered;
                    composer.p(false);
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, ComposableLambdas.TIME_DELETE_CONTENT, composer, 805306368, 510);
                }

                return Unit.INSTANCE;
            }
            case 1 -> {
                final G.p_2 composer = (G.p_2) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    final String label = this.label;
                    final int length = label.length();
                    // A label of "" gives length 0 and a disabled button, while "a" enables it. A
                    // null label would throw NullPointerException here.
                    final boolean b = length > 0;
                    composer.U(517822143);
                    final boolean ownerChanged = composer.f(owner);
                    final boolean labelChanged = composer.f(label);
                    Object remembered = composer.K();
                    final boolean b2 = ownerChanged | labelChanged;
                    final G.h0_2 state = this.state;
                    if (b2 || remembered == G.l_2.a) {
                        remembered = new ClearActionHandler(owner, label, state, 1);
                        composer.e0(remembered);
                    }
                    final Function0 onClick = (Function0) remembered;
                    composer.p(false);
                    // Unlike the other two branches, the third argument comes from b instead of a
                    // constant false, and the trailing int is 506 rather than 510.
                    D.M0_2.f(onClick, null, b, null, null, null, null, null, null, ComposableLambdas.PORTABLE_EXPORT_CONTENT, composer, 805306368, 506);
                }

                return Unit.INSTANCE;
            }
            default -> {
                final G.p_2 composer = (G.p_2) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    composer.U(517779201);
                    final boolean ownerChanged = composer.f(owner);
                    final String label = this.label;
                    final boolean labelChanged = composer.f(label);
                    Object remembered = composer.K();
                    final boolean b3 = ownerChanged | labelChanged;
                    final G.h0_2 state = this.state;
                    if (b3 || remembered == G.l_2.a) {
                        remembered = new ClearActionHandler(owner, label, state, 2);
                        composer.e0(remembered);
                    }
                    final Function0 onClick = (Function0) remembered;
                    composer.p(false);
                    D.M0_2.f(onClick, null, false, null, null, null, null, null, null, ComposableLambdas.TRASH_DELETE_CONTENT, composer, 805306368, 510);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
