package app.ui.layout

/** Accepts every element that is not a [LambdaContinuation]. */
internal object NonLambdaFilter: (SnapshotWriter) -> Boolean {
    /**
     * Returns false for any LambdaContinuation, so all() fails if one is present.
     */
    override fun invoke(frame: SnapshotWriter): Boolean = frame !is LambdaContinuation
}
