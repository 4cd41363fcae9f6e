/*
 * Alias of androidx.compose.foundation.layout: b(composer, modifier) = SpacerKt.Spacer(modifier);
 * a(modifier, alignment, propagateMinConstraints, content, composer, changed) =
 * BoxWithConstraintsKt.BoxWithConstraints, a null alignment taking its default.
 */
package r;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.jvm.functions.Function3;

public final class c_2 {
    private c_2() {
    }

    public static void b(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Modifier modifier, Alignment alignment, boolean propagateMinConstraints, Object content,
            Composer composer, int changed) {
        // Only default bit 2 (contentAlignment) is ever set: a null alignment becomes TopStart,
        // while modifier and propagateMinConstraints pass unchanged.
        BoxWithConstraintsKt.BoxWithConstraints(modifier, alignment, propagateMinConstraints,
                (Function3) (content instanceof ComposableLambda || content instanceof O.o_2 ? content : O.Lambdas.adapt(content)), composer, changed, alignment == null ? 2 : 0);
    }
}
