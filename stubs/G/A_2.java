/*
 * Alias of androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller (the object that
 * rememberCoroutineScope remembers): field c is the scope; remember callbacks are handed on.
 */
package G;

import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.RememberObserver;
import kotlinx.coroutines.CoroutineScope;

public final class A_2 implements RememberObserver {
    public final CoroutineScope c;
    private final CompositionScopedCoroutineScopeCanceller canceller;

    public A_2(CoroutineScope scope) {
        c = scope;
        canceller = new CompositionScopedCoroutineScopeCanceller(scope);
    }

    @Override public void onRemembered() { canceller.onRemembered(); }
    @Override public void onForgotten() { canceller.onForgotten(); }
    @Override public void onAbandoned() { canceller.onAbandoned(); }
}
