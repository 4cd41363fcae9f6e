/*
 * Alias of androidx.compose.foundation.gestures.DefaultFlingBehavior(decay): a FlingBehavior that
 * hands each fling on to the real DefaultFlingBehavior with the default scroll motion scale.
 */
package p;

import androidx.compose.animation.core.DecayAnimationSpec;
import androidx.compose.foundation.gestures.DefaultFlingBehavior;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.gestures.ScrollScope;
import androidx.compose.foundation.gestures.ScrollableKt;
import kotlin.coroutines.Continuation;

public final class o_2 implements FlingBehavior {
    private final DefaultFlingBehavior behavior;

    public o_2(DecayAnimationSpec<Float> decay) {
        behavior = new DefaultFlingBehavior(decay, ScrollableKt.getDefaultScrollMotionDurationScale());
    }

    @Override public Object performFling(ScrollScope scope, float initialVelocity, Continuation<? super Float> continuation) {
        return behavior.performFling(scope, initialVelocity, continuation);
    }
}
