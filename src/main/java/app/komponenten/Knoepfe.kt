package app.komponenten

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.sync.ScreenContent
import app.ui.SwipeAktion
import app.zustand.TelefonZustand
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

/** The main button of a row of actions (SnapshotAktionen), filled. */
@Composable
fun HauptKnopf(text: String, modifier: Modifier, onClick: () -> Unit) = Button(onClick, modifier) { Text(text) }

/** A secondary button of a row of actions, outlined. */
@Composable
fun NebenKnopf(text: String, modifier: Modifier, onClick: () -> Unit) = OutlinedButton(onClick, modifier) { Text(text) }

/** A paired computer in the phone bar's menu (PeerMenue): the first commit's ScreenContent kind 14, its name, the current one with a check mark. */
@Composable
fun PeerEintrag(peer: TelefonPeer, zustand: TelefonZustand) = ScreenContent(14, peer, zustand)(G.p_2.of(currentComposer), 0)

/**
 * The action a swipe in [richtung] triggers (WischBox's hint): none while [wirkt] is off (the swipe is off
 * or that direction does nothing), deleting where that direction deletes ([rechtsLoescht] a swipe to the
 * right, [linksLoescht] to the left), otherwise matching.
 */
fun bestimmeSwipeAktion(
    wirkt: MutableState<Boolean>,
    rechtsLoescht: MutableState<Boolean>,
    linksLoescht: MutableState<Boolean>,
    richtung: SwipeToDismissBoxValue,
): SwipeAktion = when {
    !wirkt.value || richtung == SwipeToDismissBoxValue.Settled -> SwipeAktion.KEINE
    (if (richtung == SwipeToDismissBoxValue.StartToEnd) rechtsLoescht else linksLoescht).value -> SwipeAktion.LOESCHEN
    else -> SwipeAktion.ABGLEICHEN
}

/** The name of a swipe action, as the settings offer it. */
@Composable
fun swipeAktionText(aktion: SwipeAktion): String = stringResource(
    when (aktion) {
        SwipeAktion.KEINE -> R.string.wischen_keine
        SwipeAktion.ABGLEICHEN -> R.string.wischen_abgleichen
        SwipeAktion.LOESCHEN -> R.string.wischen_loeschen
    },
)
