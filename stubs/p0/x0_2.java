/* Alias of androidx.compose.ui.platform.InspectableValueKt: a = NoInspectorInfo. */
package p0;

import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class x0_2 {
    private x0_2() {
    }

    public static final Function1<InspectorInfo, Unit> a = InspectableValueKt.getNoInspectorInfo();
}
