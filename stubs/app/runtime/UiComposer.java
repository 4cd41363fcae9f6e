/* Readable alias of androidx.compose.runtime.Composer with the node calls; G.p_2 implements it. */
package app.runtime;

import androidx.compose.runtime.CompositionLocalMap;

public interface UiComposer extends androidx.compose.runtime.Composer {
    boolean isSkipping();

    void endGroup(boolean node);

    int getCompositeKeyHash();

    CompositionLocalMap currentLocalMap();
}
