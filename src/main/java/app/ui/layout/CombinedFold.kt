/*
 * Joins two chains into one: folding in visits first then second, folding out goes the other way,
 * and any/all combine both halves with short-circuiting.
 */
package app.ui.layout

/** Chain of [first] followed by [second], compared element by element. */
internal class CombinedFold(
    private val first: ModifierChain,
    private val second: ModifierChain,
) : ModifierChain {

    override fun <R> foldIn(initial: R, operation: (R, SnapshotWriter) -> R): R =
        second.foldIn(first.foldIn(initial, operation), operation)
    override fun <R> foldOut(initial: R, operation: (SnapshotWriter, R) -> R): R = first.foldOut(second.foldOut(initial, operation), operation)
    override fun any(predicate: (SnapshotWriter) -> Boolean): Boolean = first.any(predicate) || second.any(predicate)

    override fun all(predicate: (SnapshotWriter) -> Boolean): Boolean =
        first.all(predicate) && second.all(predicate)

    override fun equals(other: Any?): Boolean =
        other is CombinedFold && first == other.first && second == other.second

    /**
     * Order matters: swapping first and second gives a different hash, which fits equals also
     * comparing by position.
     */
    override fun hashCode(): Int = first.hashCode() + 31 * second.hashCode()

    /**
     * Folds in with PartJoiner, so elements a, b print as "[a, b]".
     */
    override fun toString(): String =
        StringBuilder().append('[').append(foldIn("", PartJoiner)).append(']').toString()
}
