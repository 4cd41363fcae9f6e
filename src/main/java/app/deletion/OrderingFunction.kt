/*
 * Maps an integer variant to a two-argument function, mostly comparators built on
 * DeletionChecks.compareKeys for ordering sync data by key. A few variants instead transform their
 * second argument or look up a kotlinx serializer for a class and its type arguments. Arguments
 * are cast without checks, so passing the wrong types for a variant throws ClassCastException.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncEntity
import io.gitlab.sylanor.magnolienotes.daten.WiederherstellungsPaarCommit
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer

/** Zweistellige Funktionen, ausgewählt über [variant]: meist stabile Sortierreihenfolgen nach Schlüsseln. */
class OrderingFunction(val variant: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = when (variant) {
        // The first argument is ignored, and the result is a copy of the entity without its
        // pending payload.
        0 -> (second as PersonalSyncEntity).copy(pendingPayload = null)
        // Only the entry keys are compared, and they must be strings. Values play no part.
        1, 3 -> DeletionChecks.compareKeys((first as Map.Entry<*, *>).key as String, (second as Map.Entry<*, *>).key as String)
        // Clocks are ordered by actor id alone, so two clocks from the same actor compare as equal
        // under this rule.
        2, 12, 13 -> DeletionChecks.compareKeys((first as PersonalSyncClock).actorId, (second as PersonalSyncClock).actorId)
        4 -> DeletionChecks.compareKeys(first as String, second as String)
        5, 7, 9 -> {
            val ref = first as RecordEntry
            val other = second as RecordEntry
            // Erst nach Art, bei Gleichstand nach Id
            DeletionChecks.compareKeys(ref.kind, other.kind).takeIf { it != 0 } ?: DeletionChecks.compareKeys(ref.id, other.id)
        }
        6, 8 -> DeletionChecks.compareKeys((first as PersonalDeletionProposal).proposalId, (second as PersonalDeletionProposal).proposalId)
        10 -> {
            val bytes = second as ByteArray
            // The result of pruefe is not used. The same byte array is returned as it came in.
            WiederherstellungsPaarCommit.pruefe(first as String, bytes)
            bytes
        }
        11 -> {
            val pair = first as Pair<*, *>
            val other = second as Pair<*, *>
            // Pairs are ordered by their first string. The second string only decides when the
            // first ones are equal.
            DeletionChecks.compareKeys(pair.first as String, other.first as String).takeIf { it != 0 } ?: DeletionChecks.compareKeys(pair.second as String, other.second as String)
        }
        14 -> {
            val clazz = first as KClass<*>
            val types = second as List<*>
            // The serializers of the type arguments (a missing one throws), then the class's own.
            val serializers = types.map { serializer(it as KType) }
            // If the lookup for the class itself fails, the result is null instead of an
            // exception.
            runCatching { EmptySerializersModule().serializer(clazz, serializers, false) }.getOrNull()
        }
        else -> {
            // Every variant not listed above, including negative values, falls into this case.
            val clazz = first as KClass<*>
            val types = second as List<*>
            val serializers = types.map { serializer(it as KType) }
            // Differs from variant 14 only in the nullable wrap applied to a non-null result.
            runCatching { EmptySerializersModule().serializer(clazz, serializers, false) }.getOrNull()?.let { (it as KSerializer<Any>).nullable }
        }
    }
}
