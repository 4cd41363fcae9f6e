/*
 * Alias of kotlinx-serialization's buildSerialDescriptor (SerialDescriptorsKt) in its compiled
 * shape without a builder: a descriptor of the given name and kind with no elements.
 */
package g0;

import kotlin.Unit;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;

public final class d_2 {
    private d_2() {
    }

    public static SerialDescriptor A(String serialName, SerialKind kind, SerialDescriptor[] typeParameters) {
        return SerialDescriptorsKt.buildSerialDescriptor(serialName, kind, typeParameters, builder -> Unit.INSTANCE);
    }
}
