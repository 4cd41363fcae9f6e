/*
 * Adapts three composable calls to the two-argument function shape that a composer calls back
 * with. The value of kind picks the call, target and callback are its two arguments, and flags are
 * the caller's changed bits. Each branch casts the first argument to the composer and unboxes the
 * second without using it. It then passes flags, with bit 1 set through updateFlags, as the call's
 * last argument and returns Unit.
 */
package app.sync;

import io.gitlab.sylanor.magnolienotes.MainActivity;
import io.gitlab.sylanor.magnolienotes.StartScreenKt;

import app.ui.WischAnzeige;
import app.hashing.AppHelpers;

import common.AsnReader;

import runtime.ComposeContext;
import runtime.ComposeHelper;
import runtime.ComposerValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final int kind;
    public final int flags;
    public final Object target;
    public final Object callback;

    /**
     * The constructor takes flags first and kind second, the reverse of the field order. Swapping
     * them at a call site picks the wrong branch and casts target to the wrong type.
     */
    public ComposableWrapper(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.flags = i;
        this.target = obj;
        this.callback = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL = ComposeHelper.updateFlags(this.flags | 1);
                StartScreenKt.App((MainActivity) this.target, (G.p0_2) this.callback, G.p_2.of(composer), iL);
                break;
            case 1:
                ComposeContext composer2 = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL2 = ComposeHelper.updateFlags(this.flags | 1);
                AsnReader.render((String) this.target, (Function1) this.callback, composer2, iL2);
                break;
            // Every kind other than 0 and 1 lands here, so target must then be a WischAnzeige and
            // callback a Function1.
            default:
                ComposeContext composer3 = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int iL3 = ComposeHelper.updateFlags(this.flags | 1);
                AppHelpers.swipeSettingsEditor((WischAnzeige) this.target, (Function1) this.callback, composer3, iL3);
                break;
        }
        return Unit.INSTANCE;
    }
}
