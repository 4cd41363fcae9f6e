/* Readable alias of androidx.compose.runtime.Composer with restart groups; G.p_2 implements it. */
package runtime;

import androidx.compose.runtime.CompositionLocalMap;

public interface GroupComposer extends androidx.compose.runtime.Composer {
    boolean skipping();

    void endGroup(boolean node);

    boolean changedFlag(boolean value);

    CompositionLocalMap currentLocalMap();

    @Override
    G.RestartScope endRestartGroup();
}
