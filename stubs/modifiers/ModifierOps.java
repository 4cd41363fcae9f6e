/*
 * Readable alias of androidx.compose.ui modifier helpers: materialize = materializeModifier (see S.a_2.d),
 * chain(modifier, inspectorInfo, element) = InspectableValueKt.inspectableWrapper.
 */
package modifiers;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ModifierOps {
    private ModifierOps() {
    }

    public static Modifier materialize(Composer composer, Modifier modifier) {
        return S.a_2.d(composer, modifier);
    }

    public static Modifier chain(Modifier modifier, Function1<? super InspectorInfo, Unit> inspectorInfo, Modifier element) {
        return InspectableValueKt.inspectableWrapper(modifier, inspectorInfo, element);
    }
}
