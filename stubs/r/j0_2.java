/*
 * Alias of androidx.compose.foundation.layout.RowScope (the receiver of Row and Button content) and
 * of RowScopeInstance.weight as the static a(modifier, weight). Project blocks typed with j0_2 get
 * the real scope that real Compose hands over viewed through view(), which hands every call on.
 */
package r;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.HorizontalAlignmentLine;
import androidx.compose.ui.layout.Measured;
import kotlin.jvm.functions.Function1;

public interface j0_2 extends RowScope {
    static Modifier a(Modifier modifier, float weight) {
        return RowScopeInstance.INSTANCE.weight(modifier, weight, true);
    }

    static j0_2 view(RowScope scope) {
        return scope instanceof j0_2 ? (j0_2) scope : new View(scope);
    }

    final class View implements j0_2 {
        private final RowScope scope;

        View(RowScope scope) {
            this.scope = scope;
        }

        @Override public Modifier weight(Modifier modifier, float weight, boolean fill) {
            return scope.weight(modifier, weight, fill);
        }

        @Override public Modifier align(Modifier modifier, Alignment.Vertical alignment) {
            return scope.align(modifier, alignment);
        }

        @Override public Modifier alignBy(Modifier modifier, HorizontalAlignmentLine line) {
            return scope.alignBy(modifier, line);
        }

        @Override public Modifier alignByBaseline(Modifier modifier) {
            return scope.alignByBaseline(modifier);
        }

        @Override public Modifier alignBy(Modifier modifier, Function1<? super Measured, Integer> line) {
            return scope.alignBy(modifier, line);
        }

        @Override public boolean equals(Object other) {
            return other instanceof View && ((View) other).scope.equals(scope);
        }

        @Override public int hashCode() {
            return scope.hashCode();
        }
    }
}
