package app.ui

/** A row of PairListContent clicked: its key goes to [onClick] and the list's state closes (false). */
internal class ItemClickAction(
    private val onClick: (String) -> Unit,
    private val key: String,
    private val state: G.h0_2,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = false
        onClick(key)
    }
}
