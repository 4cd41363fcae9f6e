package app.sync2

/** Wall-clock milliseconds since the epoch, as the actor journal's createdMs/expiresMs count them. */
internal object WallClock : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}

/** The monotonic milliseconds since boot of the actor journal's second deadline. */
internal typealias MonotonicClock = ElapsedRealtimeRef2

/** The current restore epoch that an actor run is bound to. */
internal typealias EpochSource = () -> String
