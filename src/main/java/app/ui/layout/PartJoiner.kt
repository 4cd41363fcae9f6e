/*
 * Fold step joining element strings with ", " after the first.
 */
package app.ui.layout

internal object PartJoiner: (String, SnapshotWriter) -> String {
    override fun invoke(acc: String, element: SnapshotWriter): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"
}
