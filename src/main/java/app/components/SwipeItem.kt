package app.components

import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import app.ui.ContentInvoker
import app.ui.LocationVerdict
import app.ui.restarted
import app.ui.WischAnzeige
import app.ui.WischBox

/**
 * A list row that can be swiped as the stored swipe display says: to the right the left action,
 * to the left the right one; LOESCHEN calls [onDelete], ABGLEICHEN hands the action to [onSwipe],
 * KEINE and a switched-off display do nothing. The row returns to its place; the first commit's
 * WischBox draws it with the hint of what the current swipe does. Its restart is ContentInvoker kind 1.
 */
fun SwipeItem(anzeige: WischAnzeige, onSwipe: (Any?) -> Unit, onDelete: () -> Unit, content: @Composable () -> Unit, composer: Composer, changed: Int) = restarted(
    -1404826352, composer, ContentInvoker(anzeige, onSwipe, onDelete, content as? O.o_2 ?: O.o_2(true, -1404826351, content), changed),
) {
    fun aktion(wert: SwipeToDismissBoxValue) = when (wert) {
        SwipeToDismissBoxValue.StartToEnd -> anzeige.links
        SwipeToDismissBoxValue.EndToStart -> anzeige.rechts
        SwipeToDismissBoxValue.Settled -> LocationVerdict.KEINE
    }
    val zustand = rememberSwipeToDismissBoxState(confirmValueChange = { wert ->
        if (anzeige.aktiv) {
            when (aktion(wert)) {
                LocationVerdict.LOESCHEN -> onDelete()
                LocationVerdict.ABGLEICHEN -> onSwipe(LocationVerdict.ABGLEICHEN)
                LocationVerdict.KEINE -> Unit
            }
        }
        false
    })
    val wirkt = anzeige.aktiv && aktion(zustand.dismissDirection) != LocationVerdict.KEINE
    WischBox(
        zustand, mutableStateOf(wirkt), mutableStateOf(anzeige.links == LocationVerdict.LOESCHEN),
        mutableStateOf(anzeige.rechts == LocationVerdict.LOESCHEN),
    ) { content() }
}
