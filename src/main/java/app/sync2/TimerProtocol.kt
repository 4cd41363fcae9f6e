/*
 * Encodes and checks the replies to timer control messages. parseControlCommand turns a request
 * body into a validated command. buildResponse and buildRejectedResponse assemble a fixed reply,
 * and both pass it through validateResponse before returning it. validateResponse is the single
 * rule set for both shapes: a rejected reply must carry every field in its empty or false form,
 * and a success reply must carry a hash revision and at most one open record. The optional stamp
 * ties a success reply to an applied operation; without it the operation fields stay empty and the
 * clock map is empty.
 */
package app.sync2

import androidx.lifecycle.V_2
import app.deletion.HashUtils
import app.deletion.StampOutcome
import d2.C_2
import d2.e_2
import d2.n_2
import d2.y_2
import app.hashing.d_2
import app.sync2.SyncRules.checkKeys as requireKnownKeys
import app.sync2.WireMessages.validateId as requireSafeId
import app.sync2.requiredLong as getLongField
import app.sync2.requiredString as getStringField
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.daten.ZeitSteuerBefehl

// The response derives the revision from the serialized state, carries only open records, and reports a duplicate
// operation as persisted.
internal object TimerProtocol {
    val messageTypes: Set<String> = setOf("time_tracking.control_request", "time_tracking.control_report")

    /**
     * Closed vocabulary for the error field: validateResponse refuses any other code, and only
     * "none" is allowed on ok or duplicate replies.
     */
    val errorCodes: Set<String> = setOf(
        "none", "not_granted", "unsupported_feature", "conflict", "no_running_entry",
        "already_running", "save_failed", "protocol", "unknown",
    )

    /**
     * A missing or non-primitive value throws invalid_timer_boolean, and a string primitive fails
     * the require, so a quoted "true" is not accepted; a null result from the final lookup also
     * throws.
     */
    fun y_2.getTimerBoolean(key: String): Boolean {
        val primitive = this[key] as? C_2 ?: throw IllegalStateException("invalid_timer_boolean")
        require(!primitive.isString)
        return n_2.f(primitive) ?: throw IllegalStateException("invalid_timer_boolean")
    }

    /**
     * Every field is read as a required string, so a bad field fails before the command exists;
     * validate then applies the command's own rules.
     */
    fun parseControlCommand(body: y_2): ZeitSteuerBefehl {
        val command = ZeitSteuerBefehl(
            operationId = body.getStringField("operation_id"),
            action = body.getStringField("action"),
            expectedRevision = body.getStringField("expected_revision"),
            entryId = body.getStringField("entry_id"),
            activity = body.getStringField("activity"),
            note = body.getStringField("note"),
        )
        command.validate()
        return command
    }

    fun buildResponse(
        requestId: String,
        state: ZeiterfassungStand,
        restoreEpoch: String,
        serverMillis: Long,
        stamp: StampOutcome?,
        runtimeRequest: String,
    ): y_2 {
        // A stamp, when present, must describe the same state being reported, so its receipt
        // fields cannot come from another state.
        state.validate()
        require(stamp == null || stamp.state == state)
        // Only live, unfinished records are sent; more than one open record is refused here
        // instead of yielding a reply that validateResponse would reject.
        val openRecords = state.entries.filter { !it.deleted && it.end == null }
        require(openRecords.size <= 1)
        val builder = V_2(1)
        d_2.c0(builder, "format", 13)
        d_2.d0(builder, "request_id", requestId)
        d_2.d0(builder, "operation_id", stamp?.receipt?.operationId ?: "")
        d_2.d0(builder, "status", if (stamp?.duplicate == true) "duplicate" else "ok")
        d_2.d0(builder, "error", "none")
        d_2.d0(builder, "restore_epoch", restoreEpoch)
        state.validate()
        d_2.d0(builder, "revision", HashUtils.sha256Hex(HashUtils.json.encodeToString(ZeiterfassungStand.serializer(), state)))
        d_2.b0(builder, "enabled", state.enabled)
        builder.c(openRecords.toJsonEntries(), "entries")
        // Paused is computed only when exactly one record is open, at the server minute; for
        // example, serverMillis 125_000 gives minute 2. With no open record it is false, which
        // validateResponse also demands.
        d_2.b0(builder, "paused", openRecords.singleOrNull()?.let { state.isPaused(it, serverMillis / 60_000L) } ?: false)
        d_2.c0(builder, "server_minute", serverMillis / 60_000L)
        d_2.b0(builder, "operation_applied", stamp != null)
        d_2.b0(builder, "persisted", stamp != null)
        d_2.d0(builder, "applied_entry_id", stamp?.receipt?.entryId ?: "")
        // Without a stamp the clock map is empty, which matches the empty operation_id case in
        // validateResponse.
        builder.c(y_2((stamp?.receipt?.clock ?: emptyMap()).mapValues { n_2.b(it.value) }), "applied_clock")
        d_2.d0(builder, "runtime_request", runtimeRequest)
        // The finished body is validated before it is returned, so a reply that breaks the checks
        // below throws instead of reaching the caller.
        return builder.b().also { validateResponse(it) }
    }

    /**
     * Every field takes its empty or false value because validateResponse requires exactly that
     * shape for status rejected; error must therefore be a code from errorCodes other than "none".
     */
    fun buildRejectedResponse(requestId: String, operationId: String, error: String): y_2 {
        val builder = V_2(1)
        d_2.c0(builder, "format", 13)
        d_2.d0(builder, "request_id", requestId)
        d_2.d0(builder, "operation_id", operationId)
        d_2.d0(builder, "status", "rejected")
        d_2.d0(builder, "error", error)
        d_2.d0(builder, "restore_epoch", "")
        d_2.d0(builder, "revision", "")
        d_2.b0(builder, "enabled", false)
        builder.c(e_2(emptyList()), "entries")
        d_2.b0(builder, "paused", false)
        d_2.c0(builder, "server_minute", 0)
        d_2.b0(builder, "operation_applied", false)
        d_2.b0(builder, "persisted", false)
        d_2.d0(builder, "applied_entry_id", "")
        builder.c(y_2(emptyMap()), "applied_clock")
        d_2.d0(builder, "runtime_request", "none")
        return builder.b().also { validateResponse(it) }
    }

    fun validateResponse(body: y_2) {
        // Both builders emit exactly these sixteen keys.
        requireKnownKeys(body, setOf("format", "request_id", "operation_id", "status", "error", "restore_epoch", "revision", "enabled", "entries", "paused", "server_minute", "operation_applied", "persisted", "applied_entry_id", "applied_clock", "runtime_request"))
        require(body.getLongField("format") == 13L)
        val requestId = body.getStringField("request_id")
        requireSafeId(requestId)
        val operationId = body.getStringField("operation_id")
        // An empty operation id marks a reply with no applied operation; any non-empty one must
        // pass the safe-id check.
        if (operationId.isNotEmpty()) requireSafeId(operationId)
        val status = body.getStringField("status")
        require(status in setOf("ok", "duplicate", "rejected"))
        val error = body.getStringField("error")
        require(error in errorCodes && body.getStringField("restore_epoch").length <= 256)
        // The four flags are read before branching, so a wrongly typed flag fails for rejected
        // replies too.
        val enabled = body.getTimerBoolean("enabled")
        val paused = body.getTimerBoolean("paused")
        val applied = body.getTimerBoolean("operation_applied")
        val persisted = body.getTimerBoolean("persisted")
        require(body.getStringField("runtime_request") in setOf("none", "requested", "failed"))
        val serverMinute = body.getLongField("server_minute")
        require(serverMinute in 0 until 4_223_371_680L)
        val entries = body["entries"] as? e_2 ?: throw IllegalStateException("invalid_timer_records")
        require(entries.size <= 1)
        val clock = body["applied_clock"] as? y_2 ?: throw IllegalStateException("invalid_timer_clock")
        // A rejected reply must consist of empty values only, mirroring buildRejectedResponse; the
        // success rules below are skipped.
        if (status == "rejected") {
            require(error != "none" && body.getStringField("restore_epoch").isEmpty() && body.getStringField("revision").isEmpty())
            require(!enabled && !paused && !applied && !persisted && entries.isEmpty() && clock.isEmpty())
            require(body.getStringField("applied_entry_id").isEmpty() && body.getLongField("server_minute") == 0L)
            require(body.getStringField("runtime_request") == "none")
            return
        }
        // A success reply needs error "none" and a revision that matches the SHA-256 pattern;
        // buildResponse supplies this by hashing the serialized state.
        require(error == "none" && HashUtils.SHA256_PATTERN.matches(body.getStringField("revision")))
        val records = body.entryList(false)
        records.forEach { record ->
            record.clock.keys.forEach { requireSafeId(it) }
        }
        require(records.all { !it.deleted && it.end == null })
        // Paused requires an open record to apply to.
        require(records.isNotEmpty() || !paused)
        // Without an operation the status must be ok, so a duplicate always names its operation
        // and carries the applied fields.
        if (operationId.isEmpty()) {
            require(status == "ok" && !applied && !persisted && body.getStringField("applied_entry_id").isEmpty() && clock.isEmpty() && body.getStringField("runtime_request") == "none")
        } else {
            // With an operation, applied and persisted are both true and the clock holds 1 to 32
            // entries, each a safe device id mapped to an unquoted positive integer within the
            // bound checked below.
            require(applied && persisted && clock.size in 1..32)
            requireSafeId(body.getStringField("applied_entry_id"))
            clock.forEach { (device, sequence) ->
                requireSafeId(device)
                require(sequence is C_2 && !sequence.isString && sequence.content.toLongOrNull()?.let { it in 1..9_007_199_254_740_991L } == true)
            }
        }
    }
}
