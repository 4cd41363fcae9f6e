package app.sync

/**
 * A bound reference to [receiver]'s `add` ([name], [signature] of [owner], as compiled); invoking it adds the
 * value to the list and returns whether the list changed.
 */
class ListAddReference(
    val arity: Int,
    private val receiver: Any?,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
    val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = (receiver as MutableList<Any?>).add(value)
}
