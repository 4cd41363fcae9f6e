/* Alias of ComposableLambdaKt.rememberComposableLambda: b(key, block, composer), tracked. */
package O;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class t_2 {
    private t_2() {
    }

    /**
     * Compose keeps the block as given; this passes Lambdas.adapt(block).
     */
    public static ComposableLambda b(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, Lambdas.adapt(block), composer, 0);
    }
}
