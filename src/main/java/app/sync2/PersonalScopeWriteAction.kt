/*
 * Database step that records a run for a scope once, or checks that an already recorded run
 * matches. It first derives the expected state from the peer identity's stored scope and policy.
 * If no run exists yet, it writes the run index and an encrypted meta row. If a run already
 * exists, it validates the legacy and scoped records and writes nothing. Afterwards the stored
 * policy must be unchanged, and only then is the store saved.
 */
package app.sync2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.V_2
import d2.n_2
import d2.y_2

class PersonalScopeWriteAction(
    private val store: ScopeStore,
    private val peerIdentity: PeerIdentity,
    private val scopeCodec: DiscoveryRegistry,
    private val scopeId: String,
    private val runId: String,
    private val actor: Boolean,
    private val actorKey: y_2,
    private val minClock: Long,
    private val maxClock: Long,
    private val metaKey: String,
    private val scope: y_2
) : (SQLiteDatabase) -> Unit {
    override fun invoke(database: SQLiteDatabase) {
        val currentScope = requireNotNull(store.load(peerIdentity))
        val currentPolicy = DiscoveryRegistry.canonicalize(currentScope)
        val expectedPrevious = V_2(1).apply {
            c(n_2.c(peerIdentity.peerPublic), "peer_key")
            c(n_2.c(peerIdentity.localActor), "local_actor")
            c(scope, "scope")
            c(n_2.c(currentPolicy), "content_policy")
            c(n_2.c(scopeCodec.restoreEpoch()), "restore_epoch")
        }.b()
        val legacy = scopeCodec.findLegacyRun(database, scopeId, runId)
        val modernExpected = scopeCodec.findScopedRun(database, scopeId, runId)
        // Both records must exist or neither must; a half-written pair fails with
        // IllegalArgumentException.
        require((legacy == null) == (modernExpected == null)) { "Cannot change between legacy and scoped run" }
        if (legacy != null) {
            // An already recorded run must match what would be written now.
            require(legacy.first.actor == actor) { "Cannot reinterpret actor and ordinary scoped runs" }
            // A replay passes only if the key, the state and the clock range agree. For example,
            // with expiresMs 500, minClock 100 and maxClock 500 pass, but maxClock 501 fails.
            require(
                legacy.second == actorKey &&
                    modernExpected == expectedPrevious &&
                    legacy.first.expiresMs > minClock &&
                    maxClock <= legacy.first.expiresMs
            )
            return
        }
        scopeCodec.writeRunIndex(database, scopeId, actorKey, maxClock, minClock, actor)
        val secret = CacheEntry.toBytes(expectedPrevious)
        val encryptedScope = try {
            scopeCodec.crypto.encrypt("personal_scope", metaKey, secret)
        } finally {
            // The plaintext is zeroed even when encryption throws.
            secret.fill(0)
        }
        // insertOrThrow raises SQLException on failure rather than returning -1.
        database.insertOrThrow("meta", null, ContentValues().apply {
            put("key", metaKey)
            put("value", encryptedScope)
        })
        val loadedAfterInsert = requireNotNull(store.load(peerIdentity))
        // The policy must not have changed during the write; otherwise this throws
        // IllegalStateException and the store is not saved.
        check(currentPolicy == DiscoveryRegistry.canonicalize(loadedAfterInsert))
        store.save(peerIdentity)
    }
}
