/*
 * Adapts LaunchCard to a two-argument function: it casts the first argument to G.p_2 and forwards
 * the captured card fields along with it.
 */
package app.ui;

import app.components.LaunchCardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardContent
implements Function2 {
    public final LaunchBlock2 launchBlock;
    public final long value;
    public final boolean flag;
    public final Function2 content;
    public final Function0 onClick;
    public final int changed;

    public CardContent(LaunchBlock2 launchBlock2, long l, boolean bl, Function2 function2, Function0 function0, int n) {
        this.launchBlock = launchBlock2;
        this.value = l;
        this.flag = bl;
        this.content = function2;
        this.onClick = function0;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        G.p_2 composer = (G.p_2)object;
        // the low bit requests a forced recomposition
        int n = G.d_2.L(this.changed | 1);
        // The second argument is never read, and the last value passed on comes only from changed:
        // for example, 4 becomes 4 | 1 = 5 before G.d_2.L sees it.
        LaunchCardKt.LaunchCard(this.launchBlock, this.value, this.flag, this.content, this.onClick, composer, n);
        return Unit.INSTANCE;
    }
}
