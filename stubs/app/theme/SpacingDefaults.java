/*
 * Alias of the descriptor of kotlinx.serialization.json's JsonPrimitive serializer, read as the element
 * descriptor of JsonElement's descriptor (app.ui.ConstantProvider); value is the real descriptor.
 */
package app.theme;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonPrimitive;

public final class SpacingDefaults {
    public static final SerialDescriptor value = JsonPrimitive.Companion.serializer().getDescriptor();

    private SpacingDefaults() {
    }
}
