/* Readable alias of androidx.compose.runtime.Composer; G.p_2 implements it. */
package runtime;

public interface ComposeContext extends androidx.compose.runtime.Composer {
    boolean isSkipping();

    void startGroup(int key);

    void endGroup(boolean node);
}
