/*
 * Alias of androidx.activity.compose.rememberLauncherForActivityResult (ActivityResultRegistryKt)
 * under its compiled name a.b_2.Z(contract, onResult, composer, changed); the real launcher is
 * handed back as its view c.i_2.
 */
package a;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class b_2 {
    private b_2() {
    }

    public static c.i_2 Z(ActivityResultContract contract, Function1 onResult, Composer composer, int changed) {
        ManagedActivityResultLauncher launcher =
                ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, onResult, composer, changed);
        return new c.i_2(launcher);
    }
}
