/*
 * Kind 5 (an enum's descriptor) and the other kinds (the JSON names of a descriptor's elements) of SwitchSupplier,
 * moved out of it so that its kinds 0-4 compile: they are kotlinx-serialization internals (its enum descriptor and
 * its deserialization names map) under the names app.serial.descriptors.* and app.serial.json.*, declared nowhere.
 * This file stays out of the build.
 */
package app.ui

import app.serial.descriptors.DescriptorKinds
import app.serial.descriptors.EnumDescriptorBuilder
import app.serial.descriptors.EnumValuesHolder
import app.serial.json.JsonCodec
import app.serial.json.JsonNamesAnnotation
import app.serial.json.NamesMapping
import kotlinx.serialization.descriptors.SerialDescriptor
import java.util.Locale

// The branches of SwitchSupplier.invoke for kind 5 and the other kinds:
internal fun SwitchSupplier.otherKinds(): Any? {
        return when (caseIndex) {
            5 -> {
                val populator = primary as EnumValuesHolder
                // Builds one element per enum entry, none optional, with capacity preset to the
                // entry count.
                EnumDescriptorBuilder(secondary as String, populator.values.size).apply {
                    for (enumEntry in populator.values)
                        addElement(enumEntry.name, false)
                }
            }

            else -> {
                val linkedHashMapOf = LinkedHashMap<String, Int>()
                val codec = secondary as JsonCodec
                val descriptor = primary as SerialDescriptor

                // Lowercasing applies only when the codec is case-insensitive and the descriptor
                // kind matches. Locale.ROOT keeps keys independent of the device locale, for
                // example Turkish dotless i.
                val lowerCaseNames = codec.config.caseInsensitive && descriptor.kind == DescriptorKinds.caseInsensitiveKind
                NamesMapping.prepare(codec, descriptor)

                for (index in 0 until descriptor.elementsCount) {

                    // Reads alternate names only from a single JsonNames annotation. With none, or
                    // more than one, the loop adds nothing.
                    for (name in descriptor
                        .getElementAnnotations(index).filterIsInstance<JsonNamesAnnotation>().singleOrNull()
                        ?.names
                        .orEmpty()
                    ) {
                        NamesMapping.putName(
                            linkedHashMapOf,
                            descriptor,
                            if (lowerCaseNames) name.lowercase(Locale.ROOT) else name,
                            index
                        )
                    }

                    if (lowerCaseNames) {
                        NamesMapping.putName(
                            linkedHashMapOf, descriptor, descriptor.getElementName(index).lowercase(Locale.ROOT), index
                        )
                    }
                }

                // An empty result is returned as the shared emptyMap instead of the mutable map.
                if (linkedHashMapOf.isEmpty()) emptyMap<String, Int>() else linkedHashMapOf
            }
        }
}
