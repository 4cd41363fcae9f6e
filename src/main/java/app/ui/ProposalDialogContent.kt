package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.deletion.BlockStatus
import app.deletion.DeletionResolver
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal

/**
 * One composable body serving two layouts, chosen by kind. Kind 0 comes from the constructor
 * taking a DeletionResolver and kind 1 from the one taking a ProposalHolder. The generic fields
 * hold different values per kind, so their names do not describe their contents, and each branch
 * casts them back. Kind 1 (the app menu) waits in ProposalDialogContentParts.kt (out of the build).
 */
class ProposalDialogContent private constructor(
    @JvmField val kind: Int,
    @JvmField val blockedFlag: MutableState<*>,
    @JvmField val expandedFlag: MutableState<*>,
    @JvmField val editFlag: MutableState<*>,
    @JvmField val countFlag: MutableState<*>,
    @JvmField val status: Any?,
    @JvmField val proposal: Any?,
    @JvmField val inputData: Any?,
    @JvmField val callback: Any?,
    @JvmField val onCancel: Any?,
) :
    Function2<Composer, Int, Unit> {

    /**
     * Kind 0 field mapping: status holds the BlockStatus, proposal the PersonalDeletionProposal,
     * inputData the resolver, callback the Bestand and onCancel the ActionCallbacks.
     */
    constructor(
        blockedFlag: MutableState<*>,
        expandedFlag: MutableState<*>,
        editFlag: MutableState<*>,
        countFlag: MutableState<*>,
        resolver: DeletionResolver,
        blockStatus: BlockStatus,
        callbacks: ActionCallbacks,
        stock: Bestand,
        deletionProposal: PersonalDeletionProposal,
    ) : this(0, blockedFlag, expandedFlag, editFlag, countFlag, blockStatus, deletionProposal, resolver, stock, callbacks)

    override fun invoke(composer: Composer, changed: Int) {
        // In both branches, the low two bits of changed equal 2 only when the caller reports no
        // changed arguments. The body may be skipped only then, and only while the composer is
        // skipping; otherwise it always runs.
        when (kind) {
            // Action button, not shown while the proposal is blocked
            0 -> if ((changed and 3) != 2 || !composer.skipping) {
                val statusV = status as BlockStatus
                // When blocked, nothing is emitted and no group is opened, so the other case needs
                // no matching end call.
                if (statusV != BlockStatus.BLOCKED) {
                    composer.startReplaceGroup(-696822586)
                    val g = composer.changed(statusV) or composer.changed(blockedFlag)
                    val e = proposal as PersonalDeletionProposal
                    val g1 = g or composer.changedInstance(e) or composer.changed(expandedFlag)
                    val g2 = inputData as DeletionResolver
                    val g3 = g1 or composer.changedInstance(g2) or composer.changedInstance(callback as Bestand) or composer.changed(editFlag)
                    val i5 = onCancel as ActionCallbacks
                    val g4 = g3 or composer.changed(i5) or composer.changed(countFlag)
                    var o = composer.rememberedValue()
                    // Composer.Empty marks the first composition. The click lambda is rebuilt
                    // whenever any captured value changed, so it never acts on stale inputs.
                    // changed compares with equals, while changedInstance compares by identity.
                    if (g4 || o === Composer.Empty) {
                        o = ProposalAction(
                            blockedFlag as G.h0_2,
                            expandedFlag as G.h0_2,
                            editFlag as G.h0_2,
                            countFlag as G.h0_2,
                            g2,
                            statusV,
                            i5,
                            callback as Bestand,
                            e
                        )
                        composer.updateRememberedValue(o)
                    }
                    val dKEdit = o as Function0<*>
                    composer.endReplaceGroup()
                    D.M0_2.f(
                        dKEdit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        O.t_2.b(-428341565, ProposalStatusLabel(statusV, 0), composer),
                        composer,
                        805306368,
                        510
                    )
                }
            } else {
                // Keeps the previously emitted content as it was.
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}
