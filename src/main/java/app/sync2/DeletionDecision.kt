package app.sync2

/**
 * expectedClock is a mutable ArrayList; mutating it changes equals and hashCode.
 */
data class DeletionDecision(
    val proposalId: String,
    val decision: String,
    val expectedClock: ArrayList<String>
)
