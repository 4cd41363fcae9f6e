package app.sync2

data class TelefonCapability(
    val available: Boolean,
    val reason: String,
    val versions: List<Int>
) {
    /**
     * Takes the arguments in swapped order and fixes versions to [1].
     */
    constructor(reason: String, available: Boolean) : this(available, reason, listOf(1))
}
