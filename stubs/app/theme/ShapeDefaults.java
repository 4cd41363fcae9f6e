/*
 * Alias of the descriptor of kotlinx.serialization.json's JsonLiteral serializer, read as the
 * element descriptor of JsonElement's descriptor (app.ui.ConstantProvider). That serializer is
 * internal to the library; its descriptor is the primitive STRING descriptor named
 * "kotlinx.serialization.json.JsonLiteral", made here by the public PrimitiveSerialDescriptor.
 */
package app.theme;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

public final class ShapeDefaults {
    public static final SerialDescriptor value =
            SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING.INSTANCE);

    private ShapeDefaults() {
    }
}
