/*
 * Alias of kotlinx-serialization's buildSerialDescriptor (SerialDescriptorsKt) in its compiled
 * shape without a builder: a descriptor of the given name and kind with no elements. The compiled
 * holder also merged the project's buttons: h = Components.primaryButton, i = secondaryButton, and its
 * text field: n = Components.textField.
 */
package g0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.components.Components;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;

public final class d_2 {
    private d_2() {
    }

    public static SerialDescriptor A(String serialName, SerialKind kind, SerialDescriptor[] typeParameters) {
        return SerialDescriptorsKt.buildSerialDescriptor(serialName, kind, typeParameters, builder -> Unit.INSTANCE);
    }

    public static void h(String label, Modifier modifier, boolean enabled, Function0<?> onClick, Composer composer, int changed, int defaults) {
        Components.primaryButton(label, modifier, enabled, onClick, composer, changed, defaults);
    }

    public static void i(String label, Modifier modifier, boolean enabled, boolean selected, Function0<?> onClick, Composer composer, int changed, int defaults) {
        Components.secondaryButton(label, modifier, enabled, selected, onClick, composer, changed, defaults);
    }

    public static void n(String value, String label, Function1<?, ?> onValueChange, Modifier modifier, boolean singleLine, boolean flag2,
                         boolean password, boolean flag4, Composer composer, int changed, int defaults) {
        Components.textField(value, label, onValueChange, modifier, singleLine, flag2, password, flag4, composer, changed, defaults);
    }
}
