package app.ui

import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf

/** The editor's chip (kind 3): the draft's pause is computed again from its plan instead of the typed one. */
internal class DraftCallbackAction(
    private val kind: Int,
    private val onDraftChange: (ZeitEntwurf) -> Unit,
    private val draftSupplier: () -> ZeitEntwurf,
) : () -> Unit {
    override fun invoke() = onDraftChange(draftSupplier().copy(pauseManual = false))
}
