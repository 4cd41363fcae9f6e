package app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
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
    private val eintrag: Zeiteintrag,
    private val context: Any,
    private val showDetails: Boolean,
    private val stand: ZeiterfassungStand,
    private val state: MutableState<Boolean>,
    private val scrollState: Any,
    private val onAction: Function2<*, *, *>,
    private val zusatz: MutableState<Boolean>
) {
    /**
     * Mode 1: context and scrollState hold a Context and a Locale, which invoke casts back.
     */
    constructor(
        eintrag: Zeiteintrag,
        stand: ZeiterfassungStand,
        showDetails: Boolean,
        onAction: Function2<*, *, *>,
        state: MutableState<Boolean>,
        context: Context,
        scrollState: Locale,
        zusatz: MutableState<Boolean>
    ) : this(1, eintrag, context, showDetails, stand, state, scrollState, onAction, zusatz)

    /**
     * Mode 0: context and scrollState hold Strings; the differing parameter types keep the two
     * overloads apart.
     */
    constructor(
        eintrag: Zeiteintrag,
        context: String,
        showDetails: Boolean,
        stand: ZeiterfassungStand,
        state: MutableState<Boolean>,
        scrollState: String,
        onAction: Function2<*, *, *>,
        zusatz: MutableState<Boolean>
    ) : this(0, eintrag, context, showDetails, stand, state, scrollState, onAction, zusatz)

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (mode == 0) {
            // These casts depend on the constructor that set mode; if mode and argument types are
            // not paired, the casts throw ClassCastException.
            ComposeSection(stringResource(R.string.archiv_section), null, null, null, TimeEntryItem(eintrag, context as String, showDetails, stand, state, scrollState as String, onAction, zusatz))
        } else {
            ZeiterfassungScreens.drawEntryItem(stand = stand, showDetails = showDetails, onAction = onAction, editState = state, context = context as Context, scrollState = scrollState as Locale, zusatz = zusatz, eintrag = eintrag, hasSeconds = false)
        }
    }
}
