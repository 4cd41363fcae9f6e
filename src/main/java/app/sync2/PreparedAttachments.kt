/*
 * Groups prepared attachment values, in insertion order, with the reuse, receive and byte totals.
 */
package app.sync2

internal data class PreparedAttachments(
    val values: LinkedHashMap<String, Any>,
    val reused: Int,
    val received: Int,
    val bytes: Long,
)
