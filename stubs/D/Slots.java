/*
 * Part of the material3 aliases: a project lambda handed to a real material3 composable as a content
 * slot is seen through O.Lambdas.adapt, so the real composer reaches it as G.p_2; real composable
 * lambdas (O.o_2, ComposableLambda) and null go as they are.
 */
package D;

import androidx.compose.runtime.internal.ComposableLambda;

public final class Slots {
    private Slots() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Object block) {
        return (T) (block == null || block instanceof ComposableLambda || block instanceof O.o_2 ? block : O.Lambdas.adapt(block));
    }
}
