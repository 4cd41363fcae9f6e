/*
 * Readable alias of androidx.compose.ui.node.ComposeUiNode.Companion (see o0.k_2), under both of its
 * callers' naming schemes: CONSTRUCTOR/SET_* and factory/setPolicy/setLocals/setModifier/setKeyHash.
 */
package node;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NodeSetters {
    private NodeSetters() {
    }

    public static final Function0<ComposeUiNode> CONSTRUCTOR = o0.k_2.b;
    public static final Function2<ComposeUiNode, Modifier, Unit> SET_MODIFIER = o0.k_2.d;
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> SET_LOCAL_MAP = o0.k_2.e;
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> SET_MEASURE_POLICY = o0.k_2.f;
    public static final Function2<ComposeUiNode, Integer, Unit> SET_KEY_HASH = o0.k_2.g;

    public static final Function0<ComposeUiNode> factory = o0.k_2.b;
    public static final Function2<ComposeUiNode, Modifier, Unit> setModifier = o0.k_2.d;
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> setLocals = o0.k_2.e;
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> setPolicy = o0.k_2.f;
    public static final Function2<ComposeUiNode, Integer, Unit> setKeyHash = o0.k_2.g;
}
