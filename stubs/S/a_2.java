/*
 * Alias of androidx.compose.ui.ComposedModifierKt under its compiled name: d = materializeModifier,
 * b = composed(modifier, inspectorInfo, factory).
 */
package S;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class a_2 {
    private a_2() {
    }

    public static Modifier d(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Modifier b(Modifier modifier, Function1 inspectorInfo, Function3 factory) {
        // Compose keeps the factory as given; this passes Lambdas.adapt(factory).
        return ComposedModifierKt.composed(modifier, inspectorInfo, (Function3) O.Lambdas.adapt(factory));
    }
}
