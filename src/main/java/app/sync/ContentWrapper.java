/*
 * Calls MainContent again with three captured state cells and the captured changed flags, in the
 * function shape a composer calls back with. Each branch casts the first argument to the composer,
 * passes it through G.p_2.of, and sets bit 1 of changedFlags through updateFlags. The four kind
 * branches make the same call with the same arguments, so the value of kind does not change what
 * happens. The states are passed in the order title, body, tag, which is the order the constructor
 * receives them.
 */
package app.sync;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;

import runtime.ComposeContext;
import runtime.ComposeHelper;
import runtime.StateCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    public final int kind;
    public final StateCell titleState;
    public final StateCell bodyState;
    public final StateCell tagState;
    public final int changedFlags;

    /**
     * The constructor takes the three states first, then the changed flags, then kind as the last
     * argument.
     */
    public ContentWrapper(StateCell mutableState, StateCell mutableState2, StateCell mutableState3, int i, int i2) {
        this.kind = i2;
        this.titleState = mutableState;
        this.bodyState = mutableState2;
        this.tagState = mutableState3;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0, 1 and 2 and the default branch have identical bodies. Any kind, including a
        // negative one, therefore ends in the same MainContent call.
        switch (this.kind) {
            case 0:
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL = ComposeHelper.updateFlags(this.changedFlags | 1);
                StartScreenKt.MainContent(this.titleState, this.bodyState, this.tagState, G.p_2.of(composer), iL);
                break;
            case 1:
                ComposeContext composer2 = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL2 = ComposeHelper.updateFlags(this.changedFlags | 1);
                StartScreenKt.MainContent(this.titleState, this.bodyState, this.tagState, G.p_2.of(composer2), iL2);
                break;
            case 2:
                ComposeContext composer3 = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL3 = ComposeHelper.updateFlags(this.changedFlags | 1);
                StartScreenKt.MainContent(this.titleState, this.bodyState, this.tagState, G.p_2.of(composer3), iL3);
                break;
            default:
                ComposeContext composer4 = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL4 = ComposeHelper.updateFlags(this.changedFlags | 1);
                StartScreenKt.MainContent(this.titleState, this.bodyState, this.tagState, G.p_2.of(composer4), iL4);
                break;
        }
        return Unit.INSTANCE;
    }
}
