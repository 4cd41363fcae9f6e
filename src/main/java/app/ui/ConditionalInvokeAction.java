/*
 * Defers a Function0 behind a boolean: invoke runs the stored action only when negated is false,
 * and returns Unit either way.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvokeAction implements Function0 {
    public final int kind;
    public final boolean negated;
    public final Function0 action;

    public ConditionalInvokeAction(int i, Function0 function0, boolean z) {
        this.kind = i;
        this.negated = z;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All three branches are identical, so kind never changes the outcome; any value,
        // including ones other than 0 and 1, reaches the same test.
        switch (this.kind) {
            case 0:
                if (!this.negated) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (!this.negated) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (!this.negated) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
