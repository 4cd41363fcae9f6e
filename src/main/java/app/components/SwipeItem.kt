package app.components

import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.sync.PeerActionLambda
import app.ui.ContentInvoker
import app.ui.LocationVerdict
import app.ui.restarted
import app.ui.WischAnzeige
import app.ui.WischBox

/**
 * A list row that can be swiped as the stored swipe display says (PeerActionLambda kind 8): to the right
 * the left action, to the left the right one; LOESCHEN calls [onDelete], ABGLEICHEN hands the action to
 * [onSwipe], KEINE and a switched-off display do nothing. The row returns to its place; the first commit's
 * WischBox draws it with the hint of what the current swipe does, the row on SwipeDismissContent's ground (mode 0).
 * Its restart is ContentInvoker kind 1.
 */
@Suppress("UNCHECKED_CAST")
fun SwipeItem(anzeige: WischAnzeige, onSwipe: (Any?) -> Unit, onDelete: () -> Unit, content: @Composable () -> Unit, composer: Composer, changed: Int) = restarted(
    -1404826352, composer, ContentInvoker(anzeige, onSwipe, onDelete, content as? O.o_2 ?: O.o_2(true, -1404826351, content), changed),
) {
    val aktiv = rememberUpdatedState(anzeige.aktiv)
    val links = rememberUpdatedState(anzeige.links)
    val rechts = rememberUpdatedState(anzeige.rechts)
    val aktion = rememberUpdatedState<(LocationVerdict) -> Any?> { if (it == LocationVerdict.LOESCHEN) onDelete() else onSwipe(it) }
    val pruefung = remember {
        PeerActionLambda(G.p0_2(aktiv as State<Any?>), G.p0_2(links as State<Any?>), G.p0_2(rechts as State<Any?>), G.p0_2(aktion as State<Any?>))
    }
    val zustand = rememberSwipeToDismissBoxState(confirmValueChange = pruefung as (SwipeToDismissBoxValue) -> Boolean)
    val richtung = when (zustand.dismissDirection) {
        SwipeToDismissBoxValue.StartToEnd -> anzeige.links
        SwipeToDismissBoxValue.EndToStart -> anzeige.rechts
        SwipeToDismissBoxValue.Settled -> LocationVerdict.KEINE
    }
    WischBox(
        zustand, mutableStateOf(anzeige.aktiv && richtung != LocationVerdict.KEINE), mutableStateOf(anzeige.links == LocationVerdict.LOESCHEN),
        mutableStateOf(anzeige.rechts == LocationVerdict.LOESCHEN),
    ) { app.ui.SwipeDismissContent(0, content)(this) }
}
