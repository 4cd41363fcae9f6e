package app.ui

import app.serial.descriptors.DescriptorKinds
import app.serial.descriptors.EnumDescriptorBuilder
import app.serial.descriptors.EnumValuesHolder
import app.serial.json.JsonCodec
import app.serial.json.JsonNamesAnnotation
import app.serial.json.NamesMapping
import app.tracking.service.StringHolder
import app.ui.compose.ComposeHelper
import app.ui.compose.MutableState
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import kotlinx.serialization.descriptors.SerialDescriptor
import java.util.Locale

/**
 * Dispatches on caseIndex. primary and secondary are cast to whatever each case expects, so a
 * mismatched pairing fails with ClassCastException only when invoked.
 */
class SwitchSupplier(
    @JvmField val caseIndex: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Function0<Any?> {

    // caseIndex 1: wochenString
    constructor(wochenString: Locale, wochenLabel: ZeitWlanAutomatik) : this(1, wochenLabel, wochenString)

    override fun invoke(): Any? {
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

            1 -> {
                val wLabel = primary as ZeitWlanAutomatik
                // Formats wert with the digits of the given locale rather than the default one.
                ComposeHelper.wrap(String.format(secondary as Locale, "%d", wLabel.wert))
            }

            4 -> {
                val jetzt = Zeiteintrag.jetzt()
                val anmerkung = secondary as String
                // Creates a zero-length entry where start equals end and dauermin is 0, and passes
                // it to the callback with true.
                Zeiteintrag(start = jetzt, ende = jetzt, titel = anmerkung, dauermin = 0L).let { entry ->
                    (primary as (Zeiteintrag, Boolean) -> Unit)(entry, true)
                }
            }

            3 -> {
                val provider = secondary as () -> ZeitEntwurf
                (primary as (ZeitEntwurf) -> Unit)(
                    ZeitEntwurf.kopiere(provider(), 0L, null, null, false, null, null, null, 759)
                )
            }

            2 -> {
                val text = (primary as StringHolder).text
                (secondary as MutableState<String>).value = text
                // Returns Unit explicitly so this branch yields a value like the others.
                Unit
            }

            0 -> {
                val displayFormat =
                    (primary as ZeitFeierabendwecker).minuten ?: 480L
                ComposeHelper.wrap(Zeiteintrag.formatiereDauer(displayFormat, secondary as Locale))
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
}
