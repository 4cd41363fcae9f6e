/*
 * Turns an editor callback that takes a time draft and a replacement entry into a storage edit,
 * run through runBusy with the scope, state, context and controller given at construction.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.runBusy
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

class ReplaceEntryAction(
    private val storage: Ablage,
    private val scope: CoroutineScope,
    private val listState: G.h0_2, // the busy flag (runBusy)
    private val context: Context,
    private val controller: CategoryHost,
) : Function2<ZeitEntwurf, Zeiteintrag, Unit> {
    override fun invoke(draft: ZeitEntwurf, replacement: Zeiteintrag) {
        // Wraps the time draft in an EditorEntwurf, which bearbeiteBearbeitung takes together with
        // the plain draft and the replacement.
        val editorDraft = EditorEntwurf(zeit = draft)
        runBusy(scope, listState, context, controller) {
            storage.bearbeiteBearbeitung(editorDraft, draft, replacement)
        }
    }
}
