/* Readable alias of ComposableLambdaKt.rememberComposableLambda (see O.t_2). */
package app.notes.collect;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

public final class ComposableLambdaFactory {
    private ComposableLambdaFactory() {
    }

    public static ComposableLambda create(int key, Object block, Composer composer) {
        return O.t_2.b(key, block, composer);
    }
}
