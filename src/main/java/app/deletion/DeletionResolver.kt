package app.deletion

import app.hashing.AppHelpers
import app.store.LocalStore
import app.ui.ScreenModel
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal

/** Ordnet einem Löschvorschlag seinen Sperrstatus zu und merkt sich die Entscheidung eines Laufs. */
class DeletionResolver {
    private var runId: String? = null
    private var decision: String? = null

    fun resolve(input: Bestand, proposal: PersonalDeletionProposal): BlockStatus {
        // A notebook that any note still references is blocked before its sync state is checked.
        if (proposal.kind == "notebook" && input.notizen.any { it.notizbuchId == DeletionChecks.notebookIdOf(input, proposal.id, "notebook") }) return BlockStatus.BLOCKED
        // NUL separators keep keys of different kinds apart, and attachment keys are scoped by
        // parent (PersonalDeletionProposal.entityKey).
        val entity = input.personalSync.entities[proposal.entityKey]
        // If the clock comparison throws, the proposal counts as invalid and yields CONFLICT.
        val valid = entity != null && entity.state == "live" && entity.hash == proposal.priorHash && DeletionChecks.isDeletable(input, proposal) && runCatching { DeletionChecks.clockRelation(entity.clock, proposal.clock) == "dominated" }.getOrDefault(false)
        if (!valid) return BlockStatus.CONFLICT
        return if (runId == proposal.runId && !decision.isNullOrBlank()) BlockStatus.REMEMBERED else BlockStatus.NORMAL
    }

    fun statusOf(input: Bestand, proposal: PersonalDeletionProposal): BlockStatus = resolve(input, proposal)

    fun rememberChoice(runId: String, decision: String) = remember(runId, decision)

    fun entscheide(runId: String, decision: String) = remember(runId, decision)

    fun remember(runId: String, decision: String) {
        // Any value other than "delete" or "restore" throws and leaves the stored run unchanged.
        require(runId.isNotBlank() && decision in setOf("delete", "restore"))
        this.runId = runId
        this.decision = decision
    }

    companion object {
        /**
         * The user's decision [reason] ("restore", else a deletion such as "delete_changed" for a changed item)
         * on [proposals], applied to [bestand] as ProposalAction applies it: the new Bestand goes to [model] and
         * [store]'s onConfirm, the decision waits for the partner.
         */
        @JvmStatic
        fun submit(model: ScreenModel, bestand: Bestand, store: LocalStore, reason: String, proposals: List<PersonalDeletionProposal>) =
            AppHelpers.applyProposals(bestand, DeletionResolver(), model, store, if (reason == "restore") "restore" else "delete", proposals, reason)
    }
}
