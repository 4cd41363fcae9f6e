/*
 * Alias of the descriptor of kotlinx.serialization.json's JsonObject serializer, read as the element
 * descriptor of JsonElement's descriptor (app.ui.ConstantProvider); value is the real descriptor.
 */
package app.theme;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonObject;

public final class TypographyDefaults {
    public static final SerialDescriptor value = JsonObject.Companion.serializer().getDescriptor();

    private TypographyDefaults() {
    }
}
