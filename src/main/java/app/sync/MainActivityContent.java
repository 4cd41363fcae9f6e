/*
 * Composable bodies for the main activity that chain into each other. Kind 1 wraps MagnolieTheme
 * around a kind-0 instance created under key 2114817288. Kind 0 renders App with the activity and
 * its showTask wrapped in G.p0_2. Any other kind renders an ActionButton labelled with closeLabel.
 * Every branch first checks whether the composer may skip, and only renders when it may not.
 */
package app.sync;

import io.gitlab.sylanor.magnolienotes.MainActivity;
import io.gitlab.sylanor.magnolienotes.StartScreenKt;

import app.notes.collect.ComposableLambdaFactory;
import app.ui.MagnolieTheme;

import runtime.ComposeContext;
import runtime.ComposerEmpty;

import widgets.ActionButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityContent(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Skips only when the low two bits of the second argument equal 2 and the composer
                // is skipping. For example, 2 while skipping calls skipToGroupEnd, while 0, 1 or 3
                // always render.
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposeContext) obj).isSkipping()) {
                    StartScreenKt.App(this.activity, new G.p0_2(this.activity.getShowTask()), G.p_2.of(obj), 0);
                    break;
                } else {
                    ((ComposeContext) obj).skipToGroupEnd();
                    break;
                }
            case 1:
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposeContext) obj).isSkipping()) {
                    // A new kind-0 instance is built on each pass, and
                    // ComposableLambdaFactory.create receives it under the fixed key 2114817288.
                    // The constant 6 goes to MagnolieTheme.apply as its flags.
                    MagnolieTheme.apply((Function2) ComposableLambdaFactory.create(2114817288, new MainActivityContent(this.activity, 0), (ComposeContext) obj), (ComposeContext) obj, 6);
                    break;
                } else {
                    ((ComposeContext) obj).skipToGroupEnd();
                    break;
                }
            default:
                if ((((Number) obj2).intValue() & 3) != 2 || !((ComposeContext) obj).isSkipping()) {
                    ((ComposeContext) obj).startGroup(-1516766981);
                    boolean changed = ((ComposeContext) obj).changedInstance(this.activity);
                    Object objK = ((ComposeContext) obj).rememberedValue();
                    if (changed || objK == ComposerEmpty.EMPTY) {
                        objK = new MainActivityAction(this.activity, 3);
                        ((ComposeContext) obj).updateRememberedValue(objK);
                    }
                    Function0 function0 = (Function0) objK;
                    ((ComposeContext) obj).endGroup(false);
                    ActionButton.render(function0, null, false, null, null, null, null, null, null, screen.FixedContent.closeLabel, (ComposeContext) obj, 805306368, 510);
                    break;
                } else {
                    ((ComposeContext) obj).skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
