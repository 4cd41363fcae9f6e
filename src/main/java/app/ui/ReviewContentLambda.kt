/*
 * Draws a review list from a Baumzustand. With kind 0 it shows one row per incoming piece in
 * state.eingang, and otherwise one row per contact suggestion in state.kontaktVorschlaege. Each
 * row maps its raw art string to a localized label, with a fallback for unknown values, and adds
 * buttons. Each button's click handler is a remembered InputActionRunner or
 * ContactSuggestionAction built from the handlers, the row's item and an int that selects the
 * action.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hashing.AppHelpers.LabeledButton
import app.hashing.AppHelpers.ToggleChip
import app.hashing.AppHelpers.VerticalSpacer
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import io.gitlab.sylanor.magnolienotes.daten.KontaktVorschlag

internal class ReviewContentLambda(
    private val state: Baumzustand,
    private val actions: ContactActionHandlers,
    private val kind: Int,
) {
    /**
     * Any kind other than 0 selects the suggestion list, so 1, 2 and -1 all render suggestions.
     */
    @Composable
    operator fun invoke() {
        if (kind == 0) {
            ReviewEntries()
        } else {
            ReviewSuggestions()
        }
    }

    /**
     * Rows follow list order, and an empty eingang gives an empty column. In each row the text
     * column takes the remaining width through weight(1f), so the chip and button keep their
     * natural size at the end. Their handlers are remembered with actions and stueck as keys, so a
     * handler is rebuilt only when one of those changes. Index 0 goes with the kv_entwurf_label
     * chip and 1 with the eingang_anhang_label button.
     */
    @Composable
    private fun ReviewEntries() {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
            content = {
                for (stueck: Eingangsstueck in state.eingang) {
                    // Any art without its own case, including an empty string, falls back to the
                    // kv_kind_notiz label, so an unknown kind still renders.
                    val typLabel =
                        when (stueck.art) {
                            "aufgabe" -> stringResource(R.string.kv_kind_aufgabe)
                            "kontakt_sync" -> stringResource(R.string.kv_kind_kontakt_sync)
                            "kontakt_loeschen" -> stringResource(R.string.kv_kind_kontakt_loeschen)
                            "termin" -> stringResource(R.string.kv_kind_termin)
                            else -> stringResource(R.string.kv_kind_notiz)
                        }
                    // Uses vonName when it has non-whitespace text and the raw von otherwise; for
                    // example, vonName "  " shows von.
                    val absender = stueck.vonName.ifBlank { stueck.von }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                content = {
                                    Text(
                                        text = stringResource(R.string.kv_eingang_von, typLabel, absender),
                                        color = AppColors.ListText,
                                        fontSize = 13.sp,
                                        fontFamily = C0.s_2.b,
                                    )
                                    if (stueck.art == "termin") {
                                        // This second hint line appears only for termin entries,
                                        // under the sender line.
                                        Text(
                                            text = stringResource(R.string.kv_eingang_termin_warnung),
                                            color = AppColors.HintText,
                                            fontSize = 12.sp,
                                            fontFamily = C0.s_2.b,
                                        )
                                    }
                                },
                            )
                            ToggleChip(label = stringResource(R.string.kv_entwurf_label), onClick = remember(actions, stueck) { InputActionRunner(actions, stueck, 0) } as () -> Unit)
                            VerticalSpacer(0, currentComposer, 0)
                            LabeledButton(label = stringResource(R.string.eingang_anhang_label), onClick = remember(actions, stueck) { InputActionRunner(actions, stueck, 1) } as () -> Unit)
                        },
                    )
                }
            },
        )
    }

    /**
     * Follows the same row pattern as ReviewEntries for contact suggestions, with 8dp spacing and
     * 12sp text. Handlers are remembered with actions and vorschlag as keys.
     */
    @Composable
    private fun ReviewSuggestions() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
            content = {
                for (vorschlag: KontaktVorschlag in state.kontaktVorschlaege) {
                    // There is no label case for loeschen, so such a suggestion shows the
                    // kv_kind_kontakt_unklar label while still getting the delete button below.
                    val art =
                        when (vorschlag.art) {
                            "neu" -> stringResource(R.string.kv_kind_kontakt_neu)
                            "dublette" -> stringResource(R.string.kv_kind_kontakt_dublette)
                            "geaendert" -> stringResource(R.string.kv_kind_kontakt_geaendert)
                            else -> stringResource(R.string.kv_kind_kontakt_unklar)
                        }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            Text(
                                text = "$art: ${vorschlag.name}",
                                modifier = Modifier.weight(1f),
                                color = AppColors.ListText,
                                fontSize = 12.sp,
                                fontFamily = C0.s_2.b,
                            )
                            val vartCopy = vorschlag.art
                            if (vartCopy == "loeschen") {
                                // Only loeschen suggestions get the confirm-delete button, wired
                                // as action 0.
                                LabeledButton(label = stringResource(R.string.eingang_confirm_delete), onClick = remember(actions, vorschlag) { ContactSuggestionAction(actions, vorschlag, 0) } as () -> Unit)
                            } else if (vartCopy == "dublette") {
                                // Duplicates get two merge chips, wired as actions 1 and 2. After
                                // either branch, every suggestion also gets the kv_entwurf_label
                                // chip as action 3.
                                ToggleChip(label = stringResource(R.string.kv_aktion_zusammenfuehren), onClick = remember(actions, vorschlag) { ContactSuggestionAction(actions, vorschlag, 1) } as () -> Unit)
                                ToggleChip(label = stringResource(R.string.kv_merge_right_wins), onClick = remember(actions, vorschlag) { ContactSuggestionAction(actions, vorschlag, 2) } as () -> Unit)
                            }
                            ToggleChip(label = stringResource(R.string.kv_entwurf_label), onClick = remember(actions, vorschlag) { ContactSuggestionAction(actions, vorschlag, 3) } as () -> Unit)
                        },
                    )
                }
            },
        )
    }
}
