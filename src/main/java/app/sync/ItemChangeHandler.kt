package app.sync

import android.content.Context
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.runBusy
import kotlinx.coroutines.CoroutineScope

/** Deletes the draft's entry into the time entries' trash and ends the draft, in a busy run (EntryScreenContent's editor). */
class ItemChangeHandler(
    private val storage: Ablage,
    private val scope: CoroutineScope,
    private val state: G.h0_2,
    private val context: Context,
    private val controller: CategoryHost,
) : (ZeitEntwurf) -> Unit {
    override fun invoke(draft: ZeitEntwurf) = runBusy(scope, state, context, controller) {
        storage.aendereZeiterfassung { it.loesche(draft.eintrag.id, System.currentTimeMillis()) }
        storage.beendeEntwurf(EditorEntwurf(zeit = draft))
    }
}
