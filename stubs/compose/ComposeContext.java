/* Readable alias of androidx.compose.runtime.Composer with the node calls; G.p_2 implements it. */
package compose;

import androidx.compose.runtime.CompositionLocalMap;

public interface ComposeContext extends androidx.compose.runtime.Composer {
    boolean isSkipping();

    void startGroup(int key);

    void endGroup(boolean node);

    CompositionLocalMap currentLocals();
}
