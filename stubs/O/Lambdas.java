/*
 * Part of the Compose runtime aliases: the view of a project lambda that real Compose calls. Each
 * argument that is a real Composer is handed to the project's block as its G.p_2 wrapper, and a real
 * RowScope (not a FlowRowScope) as its r.j0_2 view (a real composable lambda goes as it is); equality is the block's, so a real composable
 * lambda that is updated with an equal block stays as it is. Its arity is the block's (Kotlin's
 * casts to a function type check it through FunctionBase).
 */
package O;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.FunctionBase;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class Lambdas implements Function2, Function3, Function4, Function5, FunctionBase {
    private final Object block;

    private Lambdas(Object block) {
        this.block = block;
    }

    public static Object adapt(Object block) {
        // A real composable lambda (rememberComposableLambda's, O.t_2) takes any Composer as it is.
        return block == null || block instanceof Lambdas || block instanceof androidx.compose.runtime.internal.ComposableLambda ? block : new Lambdas(block);
    }

    /** The arity of a project block: its own, or the widest of the content shapes it implements. */
    static int arity(Object block) {
        if (block instanceof FunctionBase) return ((FunctionBase) block).getArity();
        if (block instanceof Function5) return 5;
        if (block instanceof Function4) return 4;
        if (block instanceof Function3) return 3;
        return 2;
    }

    @Override public int getArity() {
        return arity(block);
    }

    private static Object view(Object arg) {
        return arg instanceof Composer ? G.p_2.of(arg) : arg;
    }

    private static Object scope(Object arg) {
        return arg instanceof androidx.compose.foundation.layout.RowScope
                && !(arg instanceof androidx.compose.foundation.layout.FlowRowScope)
                ? r.j0_2.view((androidx.compose.foundation.layout.RowScope) arg) : arg;
    }

    @Override public Object invoke(Object a, Object b) {
        return ((Function2) block).invoke(view(a), b);
    }

    @Override public Object invoke(Object a, Object b, Object c) {
        return ((Function3) block).invoke(scope(a), view(b), c);
    }

    @Override public Object invoke(Object a, Object b, Object c, Object d) {
        return ((Function4) block).invoke(a, b, view(c), d);
    }

    @Override public Object invoke(Object a, Object b, Object c, Object d, Object e) {
        return ((Function5) block).invoke(a, b, c, view(d), e);
    }

    @Override public boolean equals(Object other) {
        return other instanceof Lambdas && ((Lambdas) other).block.equals(block);
    }

    @Override public int hashCode() {
        return block.hashCode();
    }
}
