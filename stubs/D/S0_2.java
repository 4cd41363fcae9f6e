/*
 * Alias of androidx.compose.material3.Scaffold (ScaffoldKt.Scaffold-TvnljyQ) under its compiled name
 * D.S0_2.a, in the lowered shape (modifier, topBar, bottomBar, snackbarHost, floatingActionButton,
 * fabPosition, containerColor, contentColor, contentWindowInsets, content, composer, changed,
 * default); it hands on through the forwarder D.Material3.scaffold.
 */
package D;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class S0_2 {
    private S0_2() {
    }

    public static void a(Modifier modifier, Object topBar, Object bottomBar, Object snackbarHost,
            Object floatingActionButton, int fabPosition, long containerColor, long contentColor,
            WindowInsets contentWindowInsets, Object content, Composer composer, int changed, int dflt) {
        Material3.scaffold(modifier, Slots.of(topBar), Slots.of(bottomBar), Slots.of(snackbarHost),
                Slots.of(floatingActionButton), fabPosition, containerColor, contentColor, contentWindowInsets,
                Slots.of(content), composer, changed, dflt);
    }
}
