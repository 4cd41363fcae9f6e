/*
 * Reusable Compose pieces for the app's screens: a titled card with header actions, a divider, an
 * optional subtitle and a body; a swipe-to-dismiss wrapper whose background names the action the
 * current swipe would trigger; three snapshot buttons that rearrange by available width; and a
 * dropdown of paired computers plus a no-peer entry. None of them keeps state of its own, since
 * open flags, switches and selections all come in from the caller as parameters.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.komponenten.HauptKnopf
import app.komponenten.NebenKnopf
import app.komponenten.PeerEintrag
import app.komponenten.bestimmeSwipeAktion
import app.komponenten.swipeAktionText
import app.zustand.TelefonZustand
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlin.text.isBlank

/**
 * The title takes all leftover row width through weight 1f, which pushes the passed-in actions to
 * the end of the header row.
 */
@Composable
internal fun Card(
    titel: String,
    untertitel: String,
    aktionen: @Composable () -> Unit,
    inhalt: @Composable () -> Unit,
) {
    // This resolves to the Material3 Card, not to this function, because its first argument is a
    // Modifier and this overload takes only strings and lambdas.
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = titel,
                    modifier = Modifier.weight(1f),
                    color = TitelFarbe,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                )
                aktionen()
            }
            // Trennlinie unter der Kopfzeile
            Box(
                Modifier
                    .padding(top = 5.dp, bottom = 9.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(LinienFarbe)
            )
            // A blank subtitle such as "" or "   " is skipped along with its 10 dp bottom padding,
            // so the body follows the divider directly.
            if (!untertitel.isBlank()) {
                Text(
                    text = untertitel,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = NebenFarbe,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 17.sp,
                )
            }
            inhalt()
        }
    }
}

/**
 * The background label comes from bestimmeSwipeAktion, fed with the three switches and the current
 * swipe direction, which is read again each time the background composes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun WischBox(
    zustand: SwipeToDismissBoxState,
    ersterSchalter: MutableState<Boolean>,
    zweiterSchalter: MutableState<Boolean>,
    dritterSchalter: MutableState<Boolean>,
    inhalt: @Composable RowScope.() -> Unit,
) {
    SwipeToDismissBox(
        state = zustand,
        backgroundContent = {
            val aktion = bestimmeSwipeAktion(ersterSchalter, zweiterSchalter, dritterSchalter, zustand.dismissDirection)
            Box(
                Modifier
                    .fillMaxSize()
                    .background(SwipeHintergrund)
                    .padding(horizontal = 20.dp),
                contentAlignment = if (zustand.dismissDirection == SwipeToDismissBoxValue.StartToEnd) {
                    // A start-to-end swipe shows the label at the start edge; end-to-start and the
                    // settled state both use the end edge.
                    Alignment.CenterStart
                } else {
                    Alignment.CenterEnd
                },
            ) {
                // With KEINE the background stays empty, LOESCHEN is drawn in the delete color,
                // and any other action uses the title color.
                if (aktion != SwipeAktion.KEINE) {
                    Text(
                        text = swipeAktionText(aktion),
                        color = if (aktion == SwipeAktion.LOESCHEN) LoeschFarbe else TitelFarbe,
                    )
                }
            }
        },
        content = inhalt,
    )
}

/**
 * Each button's click handler is built from the same manifest and one of the three selection
 * states, and each label keeps the same state in both layouts, so only position and size depend on
 * width.
 */
@Composable
internal fun SnapshotAktionen(
    manifest: SnapshotManifest,
    hauptAuswahl: MutableState<SnapshotManifest?>,
    linkeAuswahl: MutableState<SnapshotManifest?>,
    rechteAuswahl: MutableState<SnapshotManifest?>,
) {
    BoxWithConstraints {
        // Bei schmaler Breite steht der Hauptknopf über den beiden anderen
        if (maxWidth < 380.dp) {
            Column {
                HauptKnopf(
                    stringResource(2131427645),
                    Modifier.fillMaxWidth(),
                    onClick = SnapshotManifestSetter(manifest, G.p0_2(hauptAuswahl as State<Any?>), 0) as () -> Unit,
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    NebenKnopf(
                        stringResource(2131427650),
                        Modifier.weight(1f),
                        onClick = SnapshotManifestSetter(manifest, G.p0_2(linkeAuswahl as State<Any?>), 1) as () -> Unit,
                    )
                    NebenKnopf(
                        stringResource(2131427661),
                        Modifier.weight(1f),
                        onClick = SnapshotManifestSetter(manifest, G.p0_2(rechteAuswahl as State<Any?>), 2) as () -> Unit,
                    )
                }
            }
        } else {
            // From 380 dp up, all three share one row at weights 1 : 1.55 : 1 after two 5 dp gaps;
            // at 400 dp the sides get about 109.9 dp each and the main button about 170.3 dp.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                NebenKnopf(
                    stringResource(2131427650),
                    Modifier.weight(1f),
                    onClick = SnapshotManifestSetter(manifest, G.p0_2(linkeAuswahl as State<Any?>), 3) as () -> Unit,
                )
                HauptKnopf(
                    stringResource(2131427645),
                    Modifier.weight(1.55f),
                    onClick = SnapshotManifestSetter(manifest, G.p0_2(hauptAuswahl as State<Any?>), 4) as () -> Unit,
                )
                NebenKnopf(
                    stringResource(2131427661),
                    Modifier.weight(1f),
                    onClick = SnapshotManifestSetter(manifest, G.p0_2(rechteAuswahl as State<Any?>), 5) as () -> Unit,
                )
            }
        }
    }
}

/**
 * Each entry calls beiAuswahl before closing the menu, while a dismiss only closes it.
 */
@Composable
internal fun PeerMenue(
    zustand: TelefonZustand,
    beiAuswahl: (TelefonPeer?) -> Unit,
    offen: MutableState<Boolean>,
    ohnePeerText: String,
) {
    DropdownMenu(expanded = offen.value, onDismissRequest = { offen.value = false }) {
        for (peer in zustand.pairedComputers) {
            DropdownMenuItem(
                text = { PeerEintrag(peer, zustand) },
                onClick = {
                    beiAuswahl(peer)
                    offen.value = false
                },
            )
        }
        // This entry passes null and is shown even when no computers are paired, so the menu
        // always has at least one entry.
        DropdownMenuItem(
            text = { Text(ohnePeerText) },
            onClick = {
                beiAuswahl(null)
                offen.value = false
            },
        )
    }
}
