/*
 * Serializable answer to a deletion proposal, with the clock it expects.
 */
package app.sync2

import kotlinx.serialization.Serializable

@Serializable
data class DeletionDecision(
    val proposalId: String,
    val decision: String,
    val expectedClock: ArrayList<String>
)
