/*
 * Packs the arguments of one of three render calls into a Function2 so they can be replayed with a
 * composer. Each constructor stores a subject, an enabled flag, a dismiss callback, a content
 * function and a flag word, and fixes kind to 0, 1 or 2. invoke casts its first argument to G.p_2
 * and picks the target by kind. It casts subject and content back to the types that constructor
 * accepted, and passes the flag word ORed with 1 through G.d_2.L. The second argument is never
 * read.
 */
package app.ui;

import app.contact.TimeEntryInputHolder;
import app.crypto.codec.MagnolieEncoder;
import app.deletion.ListenAnzeige;
import app.screens.ErrorFormatter;
import app.work.AppStatusReader;
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    /**
     * Set only by the constructors, to 0, 1 or 2; invoke uses it to decide which casts apply to
     * subject and content.
     */
    public final int kind;
    public final Object subject;
    public final boolean enabled;
    public final Function0 onDismiss;
    public final Function content;
    public final int changedFlags;

    /**
     * Kind 0 takes the dismiss callback before the Function1 content, the order
     * AppStatusReader.renderTimeEntryInput expects.
     */
    public ComposableWrapper(TimeEntryInputHolder timeEntryInputHolder, boolean z, Function0 function0, Function1 function1, int i) {
        this.kind = 0;
        this.subject = timeEntryInputHolder;
        this.enabled = z;
        this.onDismiss = function0;
        this.content = function1;
        this.changedFlags = i;
    }

    /**
     * Kind 2 stores a Function2 as content, which is why the shared field is typed as
     * kotlin.Function and narrowed again in invoke.
     */
    public ComposableWrapper(ZeiterfassungStand zeiterfassungStand, boolean z, Function2 function2, Function0 function0, int i) {
        this.kind = 2;
        this.subject = zeiterfassungStand;
        this.enabled = z;
        this.content = function2;
        this.onDismiss = function0;
        this.changedFlags = i;
    }

    /**
     * Kind 1 takes the enabled flag first, as MagnolieEncoder.renderEditDialog does.
     */
    public ComposableWrapper(boolean z, ListenAnzeige listDisplay, Function1 function1, Function0 function0, int i) {
        this.kind = 1;
        this.enabled = z;
        this.subject = listDisplay;
        this.content = function1;
        this.onDismiss = function0;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        G.p_2 composer = (G.p_2) p1;
        switch (this.kind) {
            case 0:
                // Example: changedFlags 6 becomes 7 before G.d_2.L; an odd value such as 5 is left
                // as it is.
                int updateChangedFlags = G.d_2.L(this.changedFlags | 1);
                AppStatusReader.renderTimeEntryInput((TimeEntryInputHolder) this.subject, this.enabled, this.onDismiss, (Function1) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = G.d_2.L(this.changedFlags | 1);
                MagnolieEncoder.renderEditDialog(this.enabled, (ListenAnzeige) this.subject, (Function1) this.content, this.onDismiss, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            // Only kind 2 reaches this branch, since no constructor sets any other value.
            default:
                int updateChangedFlags3 = G.d_2.L(this.changedFlags | 1);
                ErrorFormatter.renderTimeTrackingBox((ZeiterfassungStand) this.subject, this.enabled, (Function2) this.content, this.onDismiss, composer, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
