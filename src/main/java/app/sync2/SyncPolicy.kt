/*
 * Manages short-lived actor runs for peers, keeping each run's binding encrypted in the "meta"
 * table under a journal key and its accepted wire messages in plain rows under per-run wire keys.
 * startActor writes a binding and returns a PeerRunToken whose random token is persisted only as
 * its SHA-256 hex. Later calls present that token to loadBinding, which checks the hash, this
 * instance's owner epoch and, for live use, expiry on both clocks plus the restore epoch and
 * source revision. tryAcceptWire and fetchWire run through runInTransaction, while stopActor and
 * expireStale end runs. Every public entry point except loadBinding and validateRawActor takes
 * sourceLock, then bookLock, and works inside one database transaction.
 */
package app.sync2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.lazy.SessionHelpers
import d2.n_2
import d2.y_2
import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher
import io.gitlab.sylanor.magnolienotes.telefon.PersonalSyncActorJournal.Binding
import java.security.MessageDigest

/**
 * currentSource maps (peerId, publicKey) to a revision string that must keep equalling the
 * binding's sourceRevision, and restoreEpoch must keep returning the value captured at start, or
 * live checks fail with "actor_source_changed".
 */
internal class SyncPolicy(
    private val database: DatabaseHelper,
    private val storage: PeerCipher,
    private val currentSource: (String, String) -> String,
    private val restoreEpoch: EpochSource,
    private val sourceLock: Any,
    private val bookLock: Any,
) {
    private val clock = WallClock
    private val monotonicClock = MonotonicClock
    /**
     * A fresh random epoch per instance. Bindings written under another epoch fail loadBinding and
     * are swept by expireStale.
     */
    private val ownerEpoch = SecureTokens.randomToken()
    private val bindingsByRunId = LinkedHashMap<String, Binding>()
    /**
     * Run ids stopped through this instance. loadBinding rejects them for live use even before the
     * stopped flag is read back from the journal.
     */
    private val stoppedRunIds = linkedSetOf<String>()
    private val serializer = SessionHelpers.buildJsonConfig {}

    init {
        // ownerEpoch is compared against the 64-hex pattern that decodeBinding later enforces on
        // stored owner epochs.
        require(HASH_PATTERN.matches(ownerEpoch))
    }

    /**
     * For example, peer "p1" and run "r1" give "personal_actor_journal:p1:r1". decodeBinding
     * requires a row's key to equal this derived form.
     */
    private fun journalKey(peerId: String, runId: String) =
        "personal_actor_journal:" + peerId + ":" + runId

    private fun wireKey(handle: PeerRunToken, messageId: String) =
        "personal_actor_wire:" + handle.peerId + ":" + handle.runId + ":" + messageId

    /**
     * Counts the run's wire and completion-wire rows together and sums their stored byte lengths.
     * COUNT and COALESCE make the query return one row even when nothing matches, giving (0, 0),
     * so moveToFirst succeeds.
     */
    private fun countWireEntries(
        database: SQLiteDatabase,
        handle: PeerRunToken,
    ): Pair<Long, Long> = database.rawQuery(
        "SELECT COUNT(*),COALESCE(SUM(length(value)),0) FROM meta WHERE key GLOB ? OR key GLOB ?",
        arrayOf(
            wireKey(handle, "*"),
            "personal_actor_completion_wire:" + handle.peerId + ":" + handle.runId + ":*",
        ),
    ).use { cursor ->
        check(cursor.moveToFirst())
        cursor.getLong(0) to cursor.getLong(1)
    }

    /**
     * Creates a run binding inside one transaction. Any failed requirement or check throws before
     * setTransactionSuccessful, so nothing is committed.
     */
    fun startActor(
        peerId: String, publicKey: String, sourceRevision: String, runId: String,
    ): PeerRunToken = synchronized(sourceLock) {
        synchronized(bookLock) {
            val database = database.writableDatabase
            database.beginTransaction()
            try {
                WireMessages.validateId(peerId)
                WireMessages.validateId(runId)
                KeyUtil.requireLength(32, publicKey)
                require(HASH_PATTERN.matches(sourceRevision))
                val now = clock()
                val monotonicNow = monotonicClock()
                val epoch = restoreEpoch()
                // Bounds the wall clock, and keeps the monotonic clock far enough below
                // Long.MAX_VALUE that adding the 1,800,000 ms lifetime cannot overflow.
                require(now >= 0L && now < 253_402_299_000_000L)
                require(monotonicNow >= 0L && monotonicNow <= Long.MAX_VALUE - 1_800_000L)
                require(epoch.length <= 256)
                // The caller's sourceRevision must still be current at the moment of starting.
                check(currentSource(peerId, publicKey) == sourceRevision) { "actor_source_changed" }
                val journal = ArrayList<Binding>()
                // Decodes every journal row for every peer. A row that fails decryption or
                // validation throws and aborts the start.
                database.query(
                    "meta",
                    arrayOf("key", "value"),
                    "key GLOB ?",
                    arrayOf("personal_actor_journal:*"),
                    null,
                    null,
                    null,
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        journal += decodeBinding(cursor.getString(0), cursor.getBlob(1))
                    }
                }
                // Run ids must be unique across all peers, not only within one peer.
                check(journal.none { it.runId == runId }) { "actor_identity_reused" }
                // Caps total journal rows at 32, counting stopped and expired rows that
                // expireStale has not yet removed.
                check(journal.size < 32) { "actor_capacity" }
                // At most 4 runs owned by this instance may be live at once. A stopped run still
                // counts while its phase is "completion". For example, three live runs plus one
                // stopped in "completion" makes a fifth start fail.
                check(
                    journal.count { entry ->
                        entry.ownerEpoch == ownerEpoch &&
                            (!entry.stopped || entry.completionPhase == "completion") &&
                            entry.expiresMs > now &&
                            entry.expiresMonotonicMs > monotonicNow
                    } < 4
                ) { "actor_capacity" }
                database.checkQueueCapacity("meta", 4096)
                val token = SecureTokens.randomToken()
                val handle = PeerRunToken(peerId, runId, token)
                // Built to satisfy decodeBinding: format 12, both expiries exactly 1,800,000 ms
                // after creation, not stopped, and an empty phase.
                val binding = Binding(
                    12,
                    peerId,
                    runId,
                    publicKey,
                    sourceRevision,
                    epoch,
                    ownerEpoch,
                    SecureTokens.sha256Hex(token),
                    now,
                    now + 1_800_000L,
                    monotonicNow,
                    monotonicNow + 1_800_000L,
                    false,
                    "",
                )
                saveBinding(database, binding)
                // Reads back what was just written and applies the full live checks, so a binding
                // that cannot be decoded or verified is never committed.
                loadBinding(database, handle, true)
                database.setTransactionSuccessful()
                handle
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * storage.decrypt receives the row key along with the ciphertext. Every field is then checked
     * again, so a stored binding that violates any invariant startActor establishes is rejected
     * with an exception.
     */
    private fun decodeBinding(key: String, encrypted: ByteArray): Binding {
        var decrypted = storage.decrypt("personal_actor_journal", key, encrypted)
        try {
            val decoded = serializer.decodeFromString(Binding.serializer(), decrypted.decodeToString())
            WireMessages.validateId(decoded.peerId)
            WireMessages.validateId(decoded.runId)
            KeyUtil.requireLength(32, decoded.publicKey)
            // The key must match the decoded peer and run ids, so a valid ciphertext stored under
            // a different key fails.
            require(decoded.format == 12 && key == journalKey(decoded.peerId, decoded.runId))
            require(HASH_PATTERN.matches(decoded.sourceRevision))
            require(HASH_PATTERN.matches(decoded.ownerEpoch))
            require(HASH_PATTERN.matches(decoded.ownerHash))
            require(decoded.restoreEpoch.length <= 256)
            require(decoded.createdMs >= 0L)
            require(decoded.expiresMs <= 253_402_300_799_999L)
            require(decoded.expiresMs - decoded.createdMs == 1_800_000L)
            require(decoded.createdMonotonicMs >= 0L)
            require(decoded.expiresMonotonicMs > decoded.createdMonotonicMs)
            require(
                decoded.expiresMonotonicMs - decoded.createdMonotonicMs == 1_800_000L,
            )
            require(decoded.completionPhase in setOf("", "completion", "completed"))
            // A non-empty completion phase is allowed only on a stopped binding.
            require(decoded.completionPhase.isEmpty() || decoded.stopped)
            return decoded
        } finally {
            // Wipes the decrypted bytes whether decoding succeeds or throws.
            decrypted.fill(0)
        }
    }

    /**
     * Stores the wire keyed by its message id. CONFLICT_IGNORE makes insert return -1 when that id
     * already exists for the run, which selects the duplicate branch.
     */
    fun tryAcceptWire(handle: PeerRunToken, wire: y_2): Boolean =
        runInTransaction(handle) { database ->
            if (database.insertWithOnConflict(
                    "meta",
                    null,
                    ContentValues().apply {
                        put(
                            "key",
                            "personal_actor_wire:" + handle.peerId + ":" + handle.runId + ":" +
                                PersonalSyncUtils.stringField(wire, WireMessages.MESSAGE_ID),
                        )
                        put("value", JsonEncoder.encodeUtf8(wire))
                    },
                    SQLiteDatabase.CONFLICT_IGNORE,
                ) != -1L
            ) {
                // The limit is checked after inserting, so a message that pushes the run past 6
                // rows or 1,048,576 bytes throws, and the rollback undoes its insert. With six
                // rows stored, a seventh fails.
                check(
                    countWireEntries(database, handle).let { (count, bytes) ->
                        count <= 6L && bytes <= 1_048_576L
                    },
                ) { "actor_mailbox_full" }
                true
            } else {
                // For a repeated message id, the stored bytes must equal the new encoding exactly.
                // An identical replay returns false, and a different payload under the same id
                // throws.
                check(database.query(
                    "meta",
                    arrayOf("value"),
                    "key=?",
                    arrayOf(wireKey(handle, PersonalSyncUtils.stringField(wire, WireMessages.MESSAGE_ID))),
                    null, null, null,
                ).use { cursor ->
                    check(cursor.moveToFirst()) { "actor_not_found" }
                    JsonEncoder.encodeUtf8(wire).contentEquals(cursor.getBlob(0))
                })
                false
            }
        } as Boolean

    /**
     * Loads a stored wire for a live run and validates it against its own created_ms rather than
     * the current time. A message whose expires_ms has passed can still be fetched while the run
     * is live.
     */
    fun fetchWire(handle: PeerRunToken, messageId: String): y_2 =
        runInTransaction(handle) { database ->
            val wire = database.query(
                "meta",
                arrayOf("value"),
                "key=?",
                arrayOf(wireKey(handle, messageId)),
                null,
                null,
                null,
            ).use { cursor ->
                check(cursor.moveToFirst()) { "actor_not_found" }
                n_2.k(JsonEncoder.instance.parseToJsonElement(cursor.getBlob(0).decodeToString()))
            }
            validateRawActor(handle, wire, false)
            wire
        } as y_2

    /**
     * Removes every run that belongs to another owner epoch or has reached either expiry, then
     * returns (peerId, runId) pairs for the removed runs. Both clocks are read again for each row.
     */
    fun expireStale(stopWork: (SQLiteDatabase, String, String) -> Any?): java.util.ArrayList<Pair<String, String>> =
        synchronized(sourceLock) {
            synchronized(bookLock) {
                val database = database.writableDatabase
                database.beginTransaction()
                try {
                    val expired = ArrayList<Binding>()
                    database.query(
                        "meta",
                        arrayOf("key", "value"),
                        "key GLOB ?",
                        arrayOf("personal_actor_journal:*"),
                        null, null, null,
                    ).use { cursor ->
                        while (cursor.moveToNext()) {
                            val binding = decodeBinding(cursor.getString(0), cursor.getBlob(1))
                            if (
                                binding.ownerEpoch != ownerEpoch ||
                                binding.expiresMs <= clock() ||
                                binding.expiresMonotonicMs <= monotonicClock()
                            ) {
                                expired += binding
                            }
                        }
                    }
                    // For each expired run, in-memory state is cleared and stopWork runs inside
                    // the same transaction before the run's rows are deleted. If stopWork or a
                    // delete throws, the whole sweep rolls back.
                    for (binding in expired) {
                        bindingsByRunId.remove(binding.runId)
                        stoppedRunIds.remove(binding.runId)
                        stopWork(database, binding.peerId, binding.runId)
                        database.delete(
                            "meta",
                            "key GLOB ?",
                            arrayOf(
                                "personal_actor_wire:" + binding.peerId + ":" +
                                    binding.runId + ":*",
                            ),
                        )
                        database.delete(
                            "meta",
                            "key GLOB ?",
                            arrayOf(
                                "personal_actor_completion_wire:" + binding.peerId +
                                    ":" + binding.runId + ":*",
                            ),
                        )
                        // The journal row is deleted after its wire rows, so all three deletes
                        // commit or roll back together.
                        database.delete(
                            "meta",
                            "key=?",
                            arrayOf(journalKey(binding.peerId, binding.runId)),
                        )
                    }
                    val expirationListener =
                        ArrayList<Pair<String, String>>(expired.size)
                    for (binding in expired) {
                        expirationListener.add(binding.peerId to binding.runId)
                    }
                    database.setTransactionSuccessful()
                    expirationListener
                } finally {
                    database.endTransaction()
                }
            }
        }

    /**
     * Every identity failure reports "actor_not_found", so a malformed token, a missing row, a
     * foreign epoch and a wrong token look the same to callers.
     */
    fun loadBinding(
        database: SQLiteDatabase,
        handle: PeerRunToken,
        lockRuntime: Boolean,
    ): Binding {
        require(HASH_PATTERN.matches(handle.token)) { "actor_not_found" }
        val key = journalKey(handle.peerId, handle.runId)
        val binding = database.query(
            "meta", arrayOf("value"), "key=?", arrayOf(key), null, null, null,
        ).use { cursor ->
            check(cursor.moveToFirst()) { "actor_not_found" }
            decodeBinding(key, cursor.getBlob(0))
        }
        check(binding.ownerEpoch == ownerEpoch) { "actor_not_found" }
        // Compares the stored and computed hashes with MessageDigest.isEqual rather than ==.
        check(
            MessageDigest.isEqual(
                binding.ownerHash.encodeToByteArray(),
                SecureTokens.sha256Hex(handle.token).encodeToByteArray(),
            ),
        ) {
            "actor_not_found"
        }
        // lockRuntime adds the live checks: not stopped, inside both expiry windows, and not
        // before creation on either clock. A clock that moved backwards past createdMs also fails.
        if (lockRuntime) {
            check(handle.runId !in stoppedRunIds) { "actor_inactive" }
            check(!binding.stopped) { "actor_inactive" }
            check(clock() < binding.expiresMs) { "actor_inactive" }
            check(monotonicClock() < binding.expiresMonotonicMs) { "actor_inactive" }
            check(clock() >= binding.createdMs) { "actor_inactive" }
            check(monotonicClock() >= binding.createdMonotonicMs) { "actor_inactive" }
            check(restoreEpoch() == binding.restoreEpoch) { "actor_source_changed" }
            check(currentSource(binding.peerId, binding.publicKey) == binding.sourceRevision) {
                "actor_source_changed"
            }
        }
        return binding
    }

    /**
     * Loads without the live checks, so a run that is expired or already stopped can still be
     * stopped. stopWork runs inside the transaction before the stopped binding is saved.
     */
    fun stopActor(handle: PeerRunToken, stopWork: (SQLiteDatabase) -> Any?) = synchronized(sourceLock) {
        synchronized(bookLock) {
            val database = database.writableDatabase
            database.beginTransaction()
            try {
                val binding = loadBinding(database, handle, false)
                stoppedRunIds += handle.runId
                bindingsByRunId.remove(handle.runId)
                stopWork(database)
                saveBinding(database, Binding.markStopped(binding))
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    /**
     * With current true, times are judged against the clock, and the wire must not yet be expired.
     * With current false, the wire's own created_ms is the reference, and expiry against now is
     * skipped.
     */
    fun validateRawActor(handle: PeerRunToken, wire: y_2, current: Boolean) {
        ExpiryChecks.checkCreatedAt(
            wire,
            if (current) clock() else PersonalSyncUtils.longField(wire, "created_ms"),
        )
        val body = n_2.k(wire.getValue("body"))
        val maxTtl: Long
        // Each outer kind sets the largest allowed span between created_ms and expires_ms. Any
        // other kind throws.
        when (PersonalSyncUtils.stringField(wire, "kind")) {
            "personal_sync.actor_start" -> { WireMessages.validateStart(body); maxTtl = 60_000L }
            "personal_sync.actor_ack" -> { WireMessages.validateAck(body); maxTtl = 60_000L }
            "personal_sync.actor_data" -> {
                WireMessages.validateData(body)
                val inner = WireMessages.unwrapScoped(wire)
                ExpiryChecks.checkInnerCreatedAt(
                    inner,
                    if (current) clock() else PersonalSyncUtils.longField(wire, "created_ms"),
                )
                val innerKind = PersonalSyncUtils.stringField(inner, "kind")
                // Parsed as a || (b && c): a request, or scoped data wrapping a request, gets
                // 3,600,000 ms, and any other inner kind gets 86,400,000 ms. For example,
                // created_ms 1,000 with expires_ms 3,601,000 passes for a request.
                maxTtl = if (innerKind == "personal_sync.request" ||
                    innerKind == "personal_sync.scoped_data" &&
                    PersonalSyncUtils.stringField(n_2.k(inner.getValue("body")), "kind") == "personal_sync.request"
                ) 3_600_000L else 86_400_000L
            }
            else -> error("Invalid raw actor kind")
        }
        // The body's run_id must name the run the handle refers to.
        require(PersonalSyncUtils.stringField(body, "run_id") == handle.runId)
        require(PersonalSyncUtils.longField(wire, "expires_ms") <= 253_402_300_799_999L)
        require(
            PersonalSyncUtils.longField(wire, "expires_ms") -
                PersonalSyncUtils.longField(wire, "created_ms") <= maxTtl,
        )
        if (current) require(PersonalSyncUtils.longField(wire, "expires_ms") > clock())
        // The whole encoded wire may not exceed 262,144 bytes.
        require(JsonEncoder.encodeUtf8(wire).size <= 262_144)
    }

    /**
     * Checks the binding before and after the action. A run that is stopped, expired or changes
     * source while the action runs fails the second check, and the action's writes roll back.
     */
    fun runInTransaction(handle: PeerRunToken, action: (SQLiteDatabase) -> Any): Any =
        synchronized(sourceLock) {
            synchronized(bookLock) {
                val database = database.writableDatabase
                database.beginTransaction()
                try {
                    loadBinding(database, handle, true)
                    val result = action(database)
                    loadBinding(database, handle, true)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
        }

    /**
     * CONFLICT_REPLACE overwrites an existing row under the same key, which is how stopActor
     * replaces a binding. The plaintext is wiped once encryption returns or throws.
     */
    private fun saveBinding(database: SQLiteDatabase, binding: Binding) {
        val key = journalKey(binding.peerId, binding.runId)
        val plain = serializer.encodeToString(Binding.serializer(), binding).encodeToByteArray()
        val sealed = try {
            storage.encrypt("personal_actor_journal", key, plain)
        } finally {
            plain.fill(0)
        }
        check(
            database.insertWithOnConflict(
                "meta",
                null,
                ContentValues().apply { put("key", key); put("value", sealed) },
                SQLiteDatabase.CONFLICT_REPLACE,
            ) != -1L,
        )
    }

    companion object {
        /**
         * Exactly 64 lowercase hex characters, the form of a SHA-256 hex digest.
         */
        private val HASH_PATTERN = Regex("[0-9a-f]{64}")
    }
}
