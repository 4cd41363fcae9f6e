/*
 * Immutable pair of a decision id and its state string.
 */
package app.sync2

internal data class DeletionDecisionAck(
    val decisionId: String,
    val state: String
)
