/*
 * Orders tasks for list display in two stages: compare first splits open from done tasks, and only
 * a tie there reaches the field chosen by display.aufgaben. Manual mode reads ranks from
 * manualRanks, while creation, change and due fields go through compareByRange after unusable
 * values become null.
 */
package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/**
 * Vergleich gemäß Anzeigeeinstellung.
 * Fehlende Schlüssel laufen unabhängig von der Richtung ans Ende.
 * Erledigte Aufgaben bleiben in jedem Anzeigemodus hinter allen offenen Aufgaben.
 */
class ListDisplayComparator(
    private val display: ListenAnzeige,
    private val manualRanks: LinkedHashMap<String, Comparable<Any>>,
) : Comparator<Aufgabe> {
    /**
     * Booleans compare with false before true, so open tasks come first; a nonzero result ends the
     * comparison here.
     */
    override fun compare(left: Aufgabe, right: Aufgabe): Int = compareValues(left.erledigt, right.erledigt)
        .takeIf { it != 0 }
        ?: when (display.aufgaben) {
            EditorField.MANUELL -> {
                // Ranks are keyed by id, so a task whose id is not in manualRanks counts as
                // missing.
                val leftRank = manualRanks[left.id]
                val rightRank = manualRanks[right.id]
                when {
                    leftRank == null && rightRank == null -> 0
                    leftRank == null -> 1
                    rightRank == null -> -1
                    display.aufgabenAbsteigend -> rightRank.compareTo(leftRank)
                    else -> leftRank.compareTo(rightRank)
                }
            }
            // Timestamps of zero or below count as missing; angelegt 0 against 5 gives 1, putting
            // the zero task last.
            EditorField.ERSTELLT -> compareByRange(
                left.angelegt.takeIf { it > 0 },
                right.angelegt.takeIf { it > 0 },
                display.aufgabenAbsteigend,
            )
            EditorField.GEAENDERT -> compareByRange(
                left.geaendert.takeIf { it > 0 },
                right.geaendert.takeIf { it > 0 },
                display.aufgabenAbsteigend,
            )
            EditorField.PRIORITAET -> {
                // Clamping makes out-of-range values tie with the bounds: prio 7 equals 3, prio 0
                // equals 1.
                val leftPriority = left.prio.coerceIn(1, 3)
                val rightPriority = right.prio.coerceIn(1, 3)
                if (display.aufgabenAbsteigend) {
                    rightPriority.compareTo(leftPriority)
                } else {
                    leftPriority.compareTo(rightPriority)
                }
            }
            // Due values are compared as trimmed strings, not parsed; blank ones count as missing.
            EditorField.FAELLIGKEIT -> compareByRange(
                left.faellig.trim().ifBlank { null },
                right.faellig.trim().ifBlank { null },
                display.aufgabenAbsteigend,
            )
        }

    /** Fehlende Werte sortieren unabhängig von der Richtung ans Ende. */
    private fun <T : Comparable<T>> compareByRange(leftValue: T?, rightValue: T?, descending: Boolean): Int =
        when {
            leftValue == null && rightValue == null -> 0
            leftValue == null -> 1
            rightValue == null -> -1
            // Direction only flips the order of two present values, so missing ones stay at the
            // end.
            descending -> rightValue.compareTo(leftValue)
            else -> leftValue.compareTo(rightValue)
        }
}
