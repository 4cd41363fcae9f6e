package app.deletion

import V1.J2_2
import Z1.a_2
import f2.b_2
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncClock
import io.gitlab.sylanor.magnolienotes.daten.PersonalSyncEntity
import io.gitlab.sylanor.magnolienotes.daten.WiederherstellungsPaarCommit
import t1.J_2
import kotlin.reflect.KClass

/** Zweistellige Funktionen, ausgewählt über [variant]: meist stabile Sortierreihenfolgen nach Schlüsseln. */
class OrderingFunction(val variant: Int) : (Any?, Any?) -> Any? {
    /**
     * Arguments are cast without checks, so a type that doesn't match the variant throws
     * ClassCastException. Variants not listed fall through to the else branch.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (variant) {
        // Ignores first and returns second with its pending payload cleared.
        0 -> (second as PersonalSyncEntity).copy(pendingPayload = null)
        1, 3 -> DeletionChecks.compareKeys((first as Map.Entry<*, *>).key as String, (second as Map.Entry<*, *>).key as String)
        2, 12, 13 -> DeletionChecks.compareKeys((first as PersonalSyncClock).replicaId, (second as PersonalSyncClock).replicaId)
        4 -> DeletionChecks.compareKeys(first as String, second as String)
        5, 7, 9 -> {
            val ref = first as EntityRef
            val other = second as EntityRef
            // Erst nach Art, bei Gleichstand nach Id
            DeletionChecks.compareKeys(ref.kind, other.kind).takeIf { it != 0 } ?: DeletionChecks.compareKeys(ref.id, other.id)
        }
        6, 8 -> DeletionChecks.compareKeys((first as PersonalDeletionProposal).proposalId, (second as PersonalDeletionProposal).proposalId)
        10 -> {
            val bytes = second as ByteArray
            // Returns the bytes unchanged. Anything pruefe throws propagates.
            WiederherstellungsPaarCommit.pruefe(first as String, bytes)
            bytes
        }
        11 -> {
            val pair = first as Pair<*, *>
            val other = second as Pair<*, *>
            // Pairs are ordered by first component, then by second.
            DeletionChecks.compareKeys(pair.first as String, other.first as String).takeIf { it != 0 } ?: DeletionChecks.compareKeys(pair.second as String, other.second as String)
        }
        14 -> {
            val clazz = first as KClass<*>
            val types = second as List<*>
            // Throws NullPointerException if c0 returns null.
            val serializers = J_2.c0(b_2.a, types, true)!!
            J_2.R(clazz, serializers, J2_2(types, 1))
        }
        else -> {
            val clazz = first as KClass<*>
            val types = second as List<*>
            val serializers = J_2.c0(b_2.a, types, true)!!
            // Differs from variant 14 only in the J2_2 argument and the a_2.a wrap applied to a
            // non-null result.
            J_2.R(clazz, serializers, J2_2(types, 2))?.let { a_2.a(it) }
        }
    }
}
