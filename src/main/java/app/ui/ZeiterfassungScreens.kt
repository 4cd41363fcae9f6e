package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenplan
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import java.util.Locale

/** The time tab's list screens, as the compiled code names them. */
@Suppress("UNCHECKED_CAST")
object ZeiterfassungScreens {
    /** A time entry drawn directly (EintragListItem mode 1): TimeEntryRow; [hasSeconds] is its stop action. */
    @Composable
    fun drawEntryItem(
        stand: ZeiterfassungStand, showDetails: Boolean, onAction: Function2<*, *, *>, editState: G.h0_2, context: Context,
        scrollState: Locale, zusatz: G.h0_2, eintrag: Zeiteintrag, hasSeconds: Boolean,
    ) = TimeEntryRow(stand, showDetails, onAction as (Zeiteintrag, Int) -> Unit, editState as MutableState<Long>, context, scrollState,
        zusatz as MutableState<Long>, eintrag, hasSeconds)

    /**
     * The time tab's list, restarted by StandContentComposable: the tracking chip and the empty text (ListComposable: the chip
     * hands [onToggle] a zero-length entry titled [label]), then LazyColumnContentBuilder's rows (start or stop and the break
     * of the running entry, its row, its break alarm and pending breaks; a new entry is titled [label]), the other entries
     * (TimeEntryListItem), one for each id, and the groups of entries sharing an id (TimeEntryItemLambda). A tap on an entry,
     * its children chip (ActionTask 26) and a group's edit (NotizEditAction) hand [onSelect] its draft; every change goes to
     * [onConfirm] (a change of the stand and what to read back). No file says what [onDelete] and [onDismiss] do: none calls them.
     */
    @JvmStatic
    fun drawMainScreen(
        stand: ZeiterfassungStand, enabled: Boolean, onToggle: Function2<*, *, *>, label: String, onSelect: Function1<*, *>, onDelete: Function1<*, *>,
        onDismiss: Function0<*>, onConfirm: Function2<*, *, *>, composer: app.compose.Composer, changed: Int,
    ) {
        val c = (composer as G.p_2).W(-1290262402)
        screen.compose({ Liste(stand, enabled, onToggle, label, onSelect as (Any?) -> Unit, onConfirm as (Any?, Any?) -> Unit) }, c, 0)
        c.t()?.d = StandContentComposable(stand, enabled, onToggle, label, onSelect, onDelete, onDismiss, onConfirm, changed)
    }

    @Composable
    private fun Liste(stand: ZeiterfassungStand, busy: Boolean, onToggle: Function2<*, *, *>, label: String, onSelect: (Any?) -> Unit, onConfirm: (Any?, Any?) -> Unit) {
        val context = LocalContext.current
        val locale = LocalConfiguration.current.locales[0]
        // The running entry's duration follows the minute (TimestampTicker).
        val jetzt = remember { G.d_2.z(Zeiteintrag.jetzt()) as G.h0_2 }
        LaunchedEffect(Unit) { TimestampTicker(jetzt as MutableState<Long?>) }
        // The id of the next entry, new whenever the stand gains one.
        val kennung = remember(stand.eintraege.size) { G.d_2.z(Ablage.kennung()) as G.h0_2 }
        val bearbeitet = remember { G.d_2.z(null) as G.h0_2 }
        LaunchedEffect(bearbeitet.value) { bearbeitet.value?.let { onSelect(it); bearbeitet.value = null } }
        val laufend = stand.eintraege.lastOrNull { !it.deleted && it.end == null }
        val liste = stand.eintraege.filterNot { it.deleted || it.id == laufend?.id }.sortedByDescending { it.start }.distinctBy { it.id }
        val beenden: (Any?, Any?) -> Unit = { e, k -> onConfirm(TimeStampAction(e as Zeiteintrag, k as Int), ConstantProvider(1)) }
        ListComposable(stand, busy, onToggle, label, stand.eintraege.filterNot { it.deleted })(G.p_2.of(currentComposer), 0)
        LazyColumn {
            LazyColumnContentBuilder(laufend, "zeiterfassung", busy, stand, kennung, label, onConfirm, jetzt, beenden, context, locale, bearbeitet)(this)
            // An entry's key in the list is its id (LambdaDispatcher kind 19).
            val schluessel = app.sync2.LambdaDispatcher(19) as (Zeiteintrag) -> Any
            liste.forEachIndexed { stelle, eintrag ->
                item(key = schluessel(eintrag)) {
                    Box(Modifier.clickable { applyEditedEntry(stand, bearbeitet as MutableState<Any?>, eintrag) }) {
                        TimeEntryListItem(stelle, liste, stand, busy, beenden, jetzt as MutableState<Long>, context, locale, bearbeitet as MutableState<Long>)
                    }
                }
            }
            val gruppen = ArrayList(stand.childrenOf.values.map { it.first() })
            items(gruppen.size, contentType = { null }, itemContent = D.Slots.of(O.o_2(true, 1832368750, TimeEntryItemLambda(gruppen, stand, busy, bearbeitet))))
        }
    }
}

/** The draft of [entry] with [stand]'s break plan, handed to [state] (the children chip, ActionTask 26): the tab opens it in the editor. */
fun applyEditedEntry(stand: ZeiterfassungStand, state: MutableState<Any?>, entry: Zeiteintrag) {
    state.value = ZeitEntwurf(entry, ZeitPausenplan(stand.pausenfenster, stand.manuellePausen))
}

/** A group's edit (NotizEditAction's time mode) opens its entry as the children chip does. */
fun selectEntry(stand: ZeiterfassungStand, state: G.h0_2, entry: Zeiteintrag) = applyEditedEntry(stand, state, entry)
