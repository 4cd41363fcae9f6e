/*
 * Shows the draft editor for a time entry, filling the screen inside the given padding, and passes
 * it callbacks that act on storage and the draft. The editable callbacks run their storage work
 * through the same state value that isBusy reads to set the editor's beschaeftigt flag.
 */
package app.sync

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.contact.CategoryHost
import app.ui.ScheduleEditor
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.isBusy
import kotlinx.coroutines.CoroutineScope

@Composable
fun EntryScreenContent(
    rand: PaddingValues,
    draft: ZeitEntwurf,
    storage: Ablage,
    scope: CoroutineScope,
    context: Context,
    controller: CategoryHost,
    state: G.h0_2, // the busy flag (isBusy, runBusy)
) {
    Box(Modifier.fillMaxSize().padding(rand)) {
        // Each callback is wrapped in remember, keyed on the inputs listed there, so a
        // recomposition with the same keys hands the editor the same callback instances.
        ScheduleEditor.drawEntwurfEditor(
            entwurf = draft,
            oeffentlicherSchrittSetzen = remember(storage, draft) { ActionLambda(1, storage, draft) },
            beschaeftigt = isBusy(state),
            entfernungAufloesenAktion = remember(storage, draft) { ContactDeleteAction(storage, draft, state) },
            aufgabeMitEintragAktion = remember(storage, scope, context, controller) {
                TaskActionLambda(storage, scope, state, context, controller)
            },
            uebernehmeGeoEntwurf = remember(scope, context, controller, storage) {
                // Gets the chosen draft and its replacement entry and stores the edit under
                // runBusy. That marks as busy the same state the editor reads for beschaeftigt.
                ReplaceEntryAction(storage, scope, state, context, controller)
            },
            uebernehmeGewaehrtenOrt = remember(scope, context, controller, storage) {
                ItemChangeHandler(storage, scope, state, context, controller)
            },
        )
    }
}
