package app.sorting

/** The set a sortable entry belongs to (app.entries.SortableEntry), ordered by its rank (ORDER). */
class ComparatorSet(val rang: Int) {
    companion object {
        @JvmField
        val HOLDER = ComparatorHolder()

        @JvmField
        val ORDER: Comparator<ComparatorSet> = compareBy { it.rang }
    }
}

/** What ComparatorSet.HOLDER holds; no caller reads a member. */
class ComparatorHolder
