package app.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest

/**
 * The content of a snapshot's row in the journal's list (ComposeScreenLambda kind 6), by kind: 2 its
 * actions (SnapshotAktionen), each button writing the manifest into its state, in order the main, the
 * left and the right one.
 */
@Suppress("UNCHECKED_CAST")
class SnapshotRowContent(
    private val manifest: SnapshotManifest,
    private val first: G.h0_2,
    private val second: G.h0_2,
    private val third: G.h0_2,
    private val kind: Int,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) = screen.compose({
        SnapshotAktionen(
            manifest, first as MutableState<SnapshotManifest?>, second as MutableState<SnapshotManifest?>,
            third as MutableState<SnapshotManifest?>,
        )
    }, composer, changed and 1)
}
