package app.sync2

/** Runs one of the session's periodic jobs, selected by [kind], under the session lock. */
internal class SyncTask(
    private val session: SyncSession,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Kinds 0 and 1 both process pending work; any other value checks the active transfer.
        when (kind) {
            0 -> synchronized(session) {
                session.processPending()
            }
            1 -> synchronized(session) {
                session.processPending()
            }
            else -> synchronized(session) {
                // Read under the lock, so the transfer cannot change between the null check and
                // its use.
                val transfer = session.activeTransfer
                if (transfer != null) {
                    // Only an outgoing transfer that is not done yet is checked.
                    val outgoing = transfer.takeIf { it.direction == "outgoing" && !it.done }
                    if (outgoing != null) {
                        session.checkTransfer(outgoing, System.currentTimeMillis())
                    }
                }
            }
        }
    }
}
