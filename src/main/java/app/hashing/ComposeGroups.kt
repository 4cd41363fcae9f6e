package app.hashing

/** Shared helpers of the generated equals/hashCode code. */
object ComposeGroups {
    /**
     * One step of a data-class hash: adds the hash of [value] to [acc], then multiplies by
     * [factor] (31), as Decision and Member fold their fields.
     */
    @JvmStatic
    fun mixHash(value: Long, acc: Int, factor: Int): Int = (acc + value.hashCode()) * factor

    /** A numbered column name: [prefix] followed by [index] ("data" and 1 give "data1"). */
    @JvmStatic
    fun indexedKey(index: Int, prefix: String): String = prefix + index
}
