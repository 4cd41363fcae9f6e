/*
 * Composes the time entry editor's body inside a scaffold: the draft, store, scope, context,
 * partner manager and busy state it holds are passed, with the scaffold's padding, to
 * EntryScreenContent on each invoke.
 */
package screen

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import app.sync.EntryScreenContent
import G.h0_2
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import kotlinx.coroutines.CoroutineScope
import partner.PartnerManager

/** The time entry editor's content in the scaffold: the first commit's EntryScreenContent with the draft. */
class TimeEditorContent(
    private val zeitEntwurf: ZeitEntwurf,
    private val ablage: Ablage,
    private val scope: CoroutineScope,
    private val context: Context,
    private val manager: PartnerManager,
    private val busyState: h0_2,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        // compose casts the composable lambda to its (Composer, Int) form, so the scaffold's
        // composer and changed flags are passed straight through.
        compose({ EntryScreenContent(padding, zeitEntwurf, ablage, scope, context, manager, busyState) }, composer, changed)
    }
}
