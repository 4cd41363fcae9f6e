package app.sync

import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.isBusy

/**
 * Takes a changed time draft into [storage] (EntryScreenContent's editor): while nothing runs in [state] (the busy
 * flag) and the draft of [draft]'s entry is still open, so that a change after saving does not open it again.
 */
class ContactDeleteAction(
    private val storage: Ablage,
    private val draft: ZeitEntwurf,
    private val state: G.h0_2,
) : (ZeitEntwurf) -> Unit {
    override fun invoke(neu: ZeitEntwurf) {
        if (!isBusy(state) && storage.entwurf.value.zeit?.eintrag?.id == draft.eintrag.id) storage.setzeZeitEntwurf(neu)
    }
}
