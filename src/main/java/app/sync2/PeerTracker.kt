package app.sync2

/**
 * Tracks which side ("desktop" or "phone") is active for the current [activeRef], settled from
 * the one [pending] command and its timeout ([timeoutMs]).
 */
internal class PeerTracker {
    var activeRef = ""
    var state = "unknown"
    var pending: Pending? = null
    val timeoutMs = 10_000L  // 10 seconds

    /** Drops the pending command if it belongs to [ref] and [commandRef]. */
    fun clearPending(ref: String, commandRef: String) {
        if (pending != null && pending?.callRef == ref && pending?.commandRef == commandRef) {
            pending = null
        }
    }

    /**
     * Settles the state for [ref]: "desktop" if the pending command for it is at most
     * [timeoutMs] old at [nowMs], otherwise "phone". A "desktop" state is kept as it is.
     */
    fun updateState(nowMs: Long, ref: String) {
        // A ref other than activeRef leaves both state and pending untouched.
        if (ref != activeRef) {
            return
        }
        if (state == "desktop") {
            return
        }
        val current = pending
        state = if (current != null && current.callRef == ref) {
            val age = nowMs - current.submittedMs
            // The range is inclusive and rejects negative ages: submitted at 1000, now 11000 gives
            // "desktop", now 11001 gives "phone", and now 900 gives "phone".
            if (age !in 0..timeoutMs) "phone" else "desktop"
        } else {
            "phone"
        }
        // Cleared once settled, even when the pending command belonged to another call.
        pending = null
    }

    /** The state for [ref]; drops a pending command older than [timeoutMs] at [nowMs]. */
    fun stateFor(nowMs: Long, ref: String): String {
        // Drops only ages above timeoutMs, so a negative age stays pending.
        pending?.let {
            val age = nowMs - it.submittedMs
            if (age > timeoutMs) {
                pending = null
            }
        }
        return if (ref == activeRef) state else "unknown"
    }
}
