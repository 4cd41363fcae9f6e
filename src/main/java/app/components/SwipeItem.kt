package app.components

import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.sync.PeerActionLambda
import app.ui.LocationVerdict
import app.ui.WischAnzeige

/**
 * A list row that can be swiped as the stored swipe display says (PeerActionLambda kind 8): to the right
 * the left action, to the left the right one; LOESCHEN calls [onDelete], ABGLEICHEN hands the action to
 * [onSwipe], KEINE and a switched-off display do not swipe. The row returns to its place.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SwipeItem(anzeige: WischAnzeige, onSwipe: (Any?) -> Unit, onDelete: () -> Unit, content: @Composable () -> Unit) {
    val aktiv = rememberUpdatedState(anzeige.aktiv)
    val links = rememberUpdatedState(anzeige.links)
    val rechts = rememberUpdatedState(anzeige.rechts)
    val aktion = rememberUpdatedState<(LocationVerdict) -> Any?> { if (it == LocationVerdict.LOESCHEN) onDelete() else onSwipe(it) }
    val pruefung = remember {
        PeerActionLambda(G.p0_2(aktiv as State<Any?>), G.p0_2(links as State<Any?>), G.p0_2(rechts as State<Any?>), G.p0_2(aktion as State<Any?>))
    }
    val zustand = rememberSwipeToDismissBoxState(confirmValueChange = pruefung as (SwipeToDismissBoxValue) -> Boolean)
    SwipeToDismissBox(
        state = zustand,
        backgroundContent = {},
        enableDismissFromStartToEnd = anzeige.aktiv && anzeige.links != LocationVerdict.KEINE,
        enableDismissFromEndToStart = anzeige.aktiv && anzeige.rechts != LocationVerdict.KEINE,
    ) { content() }
}
