package app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.hashing.AppHelpers.ComposeSection
import androidx.compose.runtime.currentComposer
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.util.Locale

/**
 * Listeneintrag für einen Zeiteintrag.
 * Modus 0 bettet den Eintrag in einen Abschnitt mit Überschrift ein, Modus 1 zeichnet ihn direkt.
 */
class EintragListItem private constructor(
    private val mode: Int,
    private val eintrag: Zeiteintrag?,
    private val context: Any,
    private val showDetails: Boolean,
    private val stand: ZeiterfassungStand,
    private val state: G.h0_2,
    private val scrollState: Any,
    private val onAction: Function2<*, *, *>,
    private val zusatz: G.h0_2
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Mode 1: context and scrollState hold a Context and a Locale, which invoke casts back.
     */
    constructor(
        eintrag: Zeiteintrag,
        stand: ZeiterfassungStand,
        showDetails: Boolean,
        onAction: Function2<*, *, *>,
        state: G.h0_2,
        context: Context,
        scrollState: Locale,
        zusatz: G.h0_2
    ) : this(1, eintrag, context, showDetails, stand, state, scrollState, onAction, zusatz)

    /**
     * Mode 0: context and scrollState hold Strings; the differing parameter types keep the two
     * overloads apart. The parameters have the names LazyColumnContentBuilder calls them by.
     */
    constructor(
        entry: Zeiteintrag?,
        title: String,
        running: Boolean,
        stand: ZeiterfassungStand,
        dialogState: G.h0_2,
        subtitle: String,
        onEdit: Function2<*, *, *>,
        owner: G.h0_2
    ) : this(0, entry, title, running, stand, dialogState, subtitle, onEdit, owner)

    /** As the item lambda real Compose calls (scope, composer, changed), as O.o_2 hands it on. */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        screen.compose({ invoke(scope as LazyItemScope) }, composer as androidx.compose.runtime.Composer, (changed as Int) and 1)

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (mode == 0) {
            // These casts depend on the constructor that set mode; if mode and argument types are
            // not paired, the casts throw ClassCastException.
            ComposeSection(stringResource(R.string.archiv_section), Modifier, null, null, TimeEntryItem(eintrag, context as String, showDetails, stand, state, scrollState as String, onAction, zusatz), currentComposer, 0, 0)
        } else {
            ZeiterfassungScreens.drawEntryItem(stand = stand, showDetails = showDetails, onAction = onAction, editState = state, context = context as Context, scrollState = scrollState as Locale, zusatz = zusatz, eintrag = eintrag!!, hasSeconds = false)
        }
    }
}
