/* Readable alias of androidx.compose.ui.node.ComposeUiNode.Companion (see o0.k_2). */
package app.node;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeNodeFactories {
    private ComposeNodeFactories() {
    }

    public static final Function0<ComposeUiNode> nodeFactory = o0.k_2.b;
    public static final Function2<ComposeUiNode, Modifier, Unit> setModifier = o0.k_2.d;
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> setLocalMap = o0.k_2.e;
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> setMeasurePolicy = o0.k_2.f;
    public static final Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash = o0.k_2.g;
}
