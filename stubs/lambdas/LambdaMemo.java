/* Readable alias of ComposableLambdaKt.rememberComposableLambda (see O.t_2). */
package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

public final class LambdaMemo {
    private LambdaMemo() {
    }

    public static ComposableLambda remember(int key, Object block, Composer composer) {
        return O.t_2.b(key, block, composer);
    }
}
