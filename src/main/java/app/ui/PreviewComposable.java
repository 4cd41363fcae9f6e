/*
 * Content lambda that shows, as plain text, the string resource whose id it was built with.
 */
package app.ui;

import app.text.BasicTextBlock;
import app.resources.StringResources;

import app.compose.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewComposable implements Function2 {
    public final int resId;

    public PreviewComposable(int i) {
        this.resId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        final int i = this.resId;
        // The text is drawn again unless the low two bits of the changed argument equal 2 and the
        // composer says it may skip. For example, 2 with skipping allowed skips; 0 always draws.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
            BasicTextBlock.BasicText(StringResources.stringResource(i, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
