/* Readable alias of androidx.compose.ui.platform.InspectableValueKt.NoInspectorInfo: EMPTY. */
package platform;

import androidx.compose.ui.platform.InspectorInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DebugInfo {
    private DebugInfo() {
    }

    public static final Function1<InspectorInfo, Unit> EMPTY = p0.x0_2.a;
}
