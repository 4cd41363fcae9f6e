package app.sync2

data class TelefonCapability(
    val available: Boolean,
    val status: String,
    val formats: List<Int>
) {
    /**
     * Takes the arguments in swapped order and fixes formats to [1].
     */
    constructor(status: String, available: Boolean) : this(available, status, listOf(1))
}
