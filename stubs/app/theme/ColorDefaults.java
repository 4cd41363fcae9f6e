/*
 * Alias of the descriptor of kotlinx.serialization.json's JsonNull serializer, read as the element
 * descriptor of JsonElement's descriptor (app.ui.ConstantProvider); value is the real descriptor.
 */
package app.theme;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonNull;

public final class ColorDefaults {
    public static final SerialDescriptor value = JsonNull.INSTANCE.serializer().getDescriptor();

    private ColorDefaults() {
    }
}
