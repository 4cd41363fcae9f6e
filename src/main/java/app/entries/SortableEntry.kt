package app.entries

import app.sorting.ComparatorSet

/** A sortable entry (ChainedComparator kinds 5 and up): ties go by its comparator set, then by its weight. */
class SortableEntry(@JvmField val comparatorSet: ComparatorSet, @JvmField val weight: Int)
