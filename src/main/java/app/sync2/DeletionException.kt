package app.sync2

class DeletionException : Exception {
    constructor(nachricht: String) : super(nachricht)

    /**
     * Accepts a null message; marker is neither passed on nor stored.
     */
    constructor(nachricht: String?, marker: Int) : super(nachricht)
}
