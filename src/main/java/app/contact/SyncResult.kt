package app.contact

/**
 * Every field except gelungen defaults to zero, empty or false.
 */
data class Ergebnis(
    val gelungen: Boolean,
    val zaehler: Long = 0L,
    val grund: String = "",
    val unsicher: Boolean = false,
    val httpStatus: Int = 0,
) {
    /**
     * The callers' compiled form (MagnolieEncoder.sendMessage/sendLegacy, as SendResult): the last
     * int marks the arguments left at their defaults, where the caller passes the default value or
     * null for grund.
     */
    constructor(gelungen: Boolean, zaehler: Long, grund: String?, unsicher: Boolean, httpStatus: Int, @Suppress("UNUSED_PARAMETER") standard: Int) :
        this(gelungen, zaehler, grund ?: "", unsicher, httpStatus)

    /** The sent counter under the name SyncStateUpdate reads. */
    val counter: Long get() = zaehler
}

/** A send's result under the name SyncStateUpdate holds it. */
typealias SyncResult = Ergebnis
