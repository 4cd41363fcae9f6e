package app.components

import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import app.ui.LocationVerdict
import app.ui.WischAnzeige

/**
 * A list row that can be swiped as the stored swipe display says: to the right the left action,
 * to the left the right one; LOESCHEN calls [onDelete], ABGLEICHEN hands the action to [onSwipe],
 * KEINE and a switched-off display do not swipe. The row returns to its place.
 */
@Composable
fun SwipeItem(anzeige: WischAnzeige, onSwipe: (Any?) -> Unit, onDelete: () -> Unit, content: @Composable () -> Unit) {
    fun aktion(wert: SwipeToDismissBoxValue) = when (wert) {
        SwipeToDismissBoxValue.StartToEnd -> anzeige.links
        SwipeToDismissBoxValue.EndToStart -> anzeige.rechts
        SwipeToDismissBoxValue.Settled -> LocationVerdict.KEINE
    }
    val zustand = rememberSwipeToDismissBoxState(confirmValueChange = { wert ->
        when (aktion(wert)) {
            LocationVerdict.LOESCHEN -> onDelete()
            LocationVerdict.ABGLEICHEN -> onSwipe(LocationVerdict.ABGLEICHEN)
            LocationVerdict.KEINE -> Unit
        }
        false
    })
    SwipeToDismissBox(
        state = zustand,
        backgroundContent = {},
        enableDismissFromStartToEnd = anzeige.aktiv && anzeige.links != LocationVerdict.KEINE,
        enableDismissFromEndToStart = anzeige.aktiv && anzeige.rechts != LocationVerdict.KEINE,
    ) { content() }
}
