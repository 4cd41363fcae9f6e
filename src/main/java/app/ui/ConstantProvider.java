/*
 * Zero-argument factory whose result depends only on the kind fixed at construction. It returns a
 * new mutable state holding false, Unit, or one of the shared theme default values.
 */
package app.ui;

import app.compose.ComposeHelper;
import app.theme.ColorDefaults;
import app.theme.EmptyDefaults;
import app.theme.ShapeDefaults;
import app.theme.SpacingDefaults;
import app.theme.TypographyDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConstantProvider implements Function0 {
    public final int kind;

    public ConstantProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each call builds a fresh state object, so every caller gets its own state that
                // starts at false.
                return ComposeHelper.mutableStateOf(Boolean.FALSE);
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            // Kinds 5 to 8 pick the spacing, colour, shape and typography defaults. Every other
            // kind, negative ones included, falls through to EmptyDefaults.
            case 5:
                return SpacingDefaults.value;
            case 6:
                return ColorDefaults.value;
            case 7:
                return ShapeDefaults.value;
            case 8:
                return TypographyDefaults.value;
            default:
                return EmptyDefaults.value;
        }
    }
}
