package app.sync2

class DeletionException : Exception {
    constructor(nachricht: String) : super(nachricht)

    /**
     * Accepts a null message; marker is neither passed on nor stored.
     */
    constructor(nachricht: String?, marker: Int) : super(nachricht)
}

/** The same exception under the name the phone sync's checks throw. */
typealias SyncException = DeletionException
