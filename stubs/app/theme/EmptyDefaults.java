/*
 * Alias of the descriptor of kotlinx.serialization.json's JsonArray serializer, read as the element
 * descriptor of JsonElement's descriptor (app.ui.ConstantProvider); value is the real descriptor.
 */
package app.theme;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonArray;

public final class EmptyDefaults {
    public static final SerialDescriptor value = JsonArray.Companion.serializer().getDescriptor();

    private EmptyDefaults() {
    }
}
