/* Readable alias of androidx.compose.runtime.Composer; G.p_2 implements it. */
package app.runtime;

public interface Composer extends androidx.compose.runtime.Composer {
    boolean canSkip();

    void skip();

    void end(boolean node);
}
