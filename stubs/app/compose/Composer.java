/* Readable alias of androidx.compose.runtime.Composer; G.p_2 implements it. */
package app.compose;

public interface Composer extends androidx.compose.runtime.Composer {
    boolean isSkipping();

    void endReplaceableGroup(boolean node);
}
