package app.sync2

import io.gitlab.sylanor.magnolienotes.daten.PendingPersonalDecision

/** The pending deletion decisions at the personal sync's start: each is replayed; one that cannot be is discarded. */
object DecisionReplay {
    fun replay(pending: List<PendingPersonalDecision>, replay: (PendingPersonalDecision) -> Unit, discard: (PendingPersonalDecision) -> Unit) {
        for (decision in pending) runCatching { replay(decision) }.onFailure { discard(decision) }
    }
}
