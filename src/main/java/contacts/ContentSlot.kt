package contacts

/**
 * The per-index lambda of a lazy list built from a list ([kind] 15, 16, 19, 20 and 21 are the key
 * and content type of the task, option and attachment rows): the value of [transform] for the entry
 * at the index.
 */
class ContentSlot<R>(val kind: Int, private val transform: (Any?) -> R, private val items: List<*>) : (Int) -> R {
    override fun invoke(index: Int): R = transform(items[index])
}
