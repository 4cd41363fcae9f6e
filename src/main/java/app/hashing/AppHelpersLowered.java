/*
 * Static forwarders that pass their arguments unchanged and in the same order to AppHelpers'
 * ChipButton, PageChooser and CategoryIcon, together with the caller's Composer and change flags;
 * the class holds no state.
 */
package app.hashing;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Die Aufrufe der AppHelpers-Bausteine in übersetzter Form (..., composer, changed, default) aus
 * Kotlin-Code außerhalb einer Composable: Java ruft die übersetzten @Composable-Glieder direkt.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class AppHelpersLowered {
    // Private, so the class is never instantiated and serves only as a holder of static methods.
    private AppHelpersLowered() {
    }

    static void chipButton(String label, Modifier modifier, boolean selected, Function0 onClick,
                           Composer composer, int changed, int defaults) {
        AppHelpers.ChipButton(label, modifier, selected, onClick, composer, changed, defaults);
    }

    // Unlike the other two forwarders, this one takes no defaults mask, since the PageChooser call
    // it forwards to takes none.
    static void pageChooser(java.util.ArrayList labels, int selected, Function1 onSelect, Modifier modifier, java.util.List values,
                            Composer composer, int changed) {
        AppHelpers.PageChooser(labels, selected, onSelect, modifier, values, composer, changed);
    }

    static void categoryIcon(String text, float size, long color, Modifier modifier, Composer composer, int changed, int defaults) {
        AppHelpers.CategoryIcon(text, size, color, modifier, composer, changed, defaults);
    }
}
