/*
 * Wraps a slot number as a one-argument function that returns null for every slot and ignores its
 * argument; the companion keeps shared instances for slots 0 to 5.
 */
package app.ui

class IndexedLambda(private val slot: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? =
        when (slot) {
            0 -> null
            1 -> null
            2 -> null
            3 -> null
            4 -> null
            else -> null
        }

    companion object {
        val SLOT_0 = IndexedLambda(0)
        val SLOT_1 = IndexedLambda(1)
        val SLOT_2 = IndexedLambda(2)
        val SLOT_3 = IndexedLambda(3)
        val SLOT_4 = IndexedLambda(4)
        /**
         * Slot 5 has no branch of its own and falls through to else, which also yields null.
         */
        val SLOT_5 = IndexedLambda(5)
    }
}
