package app.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.hashing.AppHelpers;
import kotlin.jvm.functions.Function1;

/**
 * The calls of Components and Rows in their compiled form (..., composer, changed, default) from Kotlin
 * code outside a composable: Java calls the lowered @Composable members directly.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ComponentsLowered {
    private ComponentsLowered() {
    }

    static void textField(String value, String label, Function1 onValueChange, Modifier modifier, boolean singleLine, boolean password,
                          Composer composer, int changed, int defaults) {
        // Bit 3 of defaults is the modifier's, bit 6 single line's (true).
        AppHelpers.TextInputField(value, label, onValueChange, modifier, true, password, singleLine, composer, changed, defaults);
    }

    static void infoRow(String label, String value, Modifier modifier, Composer composer, int changed) {
        components.BausteineKt.InfoRow(label, value, modifier, composer, changed);
    }

    static void verticalSpace(int height, Composer composer, int changed) {
        bausteine.AbschnittKt.Abstand(height, composer, changed);
    }

    public static void switchRow(String label, boolean checked, Function1 onCheckedChange, Composer composer, int changed) {
        ui.EinstellungenKt.SchalterZeile(label, checked, onCheckedChange, composer, changed);
    }
}
