/*
 * Alias of androidx.compose.runtime.internal.ComposableLambdaImpl, constructed in its compiled
 * shape (tracked, key, block). It hands on to a real composable lambda made by
 * ComposableLambdaKt.composableLambdaInstance, whose block is the project's lambda seen through
 * Lambdas.adapt: a composer that real Compose passes in reaches the project's block as G.p_2.
 */
package O;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

public class o_2 implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object>,
        Function4<Object, Object, Object, Object, Object>, Function5<Object, Object, Object, Object, Object, Object>,
        kotlin.jvm.internal.FunctionBase<Object> {
    private final ComposableLambda lambda;
    private final int arity;

    public o_2(boolean tracked, int key, Object block) {
        lambda = ComposableLambdaKt.composableLambdaInstance(key, tracked, Lambdas.adapt(block));
        arity = Lambdas.arity(block);
    }

    @Override public int getArity() {
        return arity;
    }

    @Override public Object invoke(Object c, Object changed) {
        return lambda.invoke(G.p_2.of(c), (Integer) changed);
    }

    @Override public Object invoke(Object p1, Object c, Object changed) {
        return lambda.invoke(p1, G.p_2.of(c), (Integer) changed);
    }

    @Override public Object invoke(Object p1, Object p2, Object c, Object changed) {
        return lambda.invoke(p1, p2, G.p_2.of(c), (Integer) changed);
    }

    @Override public Object invoke(Object p1, Object p2, Object p3, Object c, Object changed) {
        return lambda.invoke(p1, p2, p3, G.p_2.of(c), (Integer) changed);
    }
}
