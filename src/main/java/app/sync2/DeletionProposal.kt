/*
 * Plain value describing one proposed deletion: the item, its parent, clock, prior hash and
 * deletion time.
 */
package app.sync2

data class DeletionProposal(
    val proposalId: String,
    val kind: String,
    val id: String,
    val parentId: String,
    val clock: ArrayList<String>,
    val priorHash: String,
    val deletedMs: Long,
    val label: String
)
