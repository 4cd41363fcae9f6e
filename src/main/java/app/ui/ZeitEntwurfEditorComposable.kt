/*
 * Draws the edit form for one time entry draft: title, start and end pickers, pause, duration and
 * description fields, then save, cancel and, for unlocked drafts, one more chip. Each edit goes to
 * an action that takes the latest draft from draftSupplier and passes a changed copy to
 * onDraftChange, so the form renders only the draft it was given. Pause and duration are derived
 * anew at each composition from start, end and startState unless the user has typed them, and
 * durationState switches on an error line.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.hashing.AppHelpers.EditableTextField
import app.hashing.AppHelpers.LabeledButton
import app.hashing.AppHelpers.ToggleChip
import app.sync.ActionTask
import app.sync.PeerActionLambda
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.time.ZoneId
import java.util.Locale

class ZeitEntwurfEditorComposable(
    val draft: ZeitEntwurf,
    val onDraftChange: (ZeitEntwurf) -> Unit,
    val draftSupplier: () -> ZeitEntwurf,
    val isNew: Boolean,
    val entry: Zeiteintrag,
    val locale: Locale,
    val durationState: MutableState<Boolean>,
    val onSave: (Any?, Any?) -> Unit,
    val onCancel: () -> Unit,
    val contactState: MutableState<Boolean>,
    val zoneId: ZoneId,
    val context: Context,
    val startState: MutableState<Long>,
) {
    @Composable
    operator fun invoke() {
        val titleLabel = stringResource(2131427960)
        // isNew is the busy flag: the fields are read-only and the buttons disabled while it is set.
        val bearbeitbar = !isNew

        EditableTextField(
            value = draft.title,
            label = titleLabel,
            onValueChange = remember(onDraftChange, draftSupplier) { TimeEntryDraftUpdater(onDraftChange, draftSupplier, 0) },
            readOnly = isNew,
        )

        // Both pickers share startState, isNew and durationState and differ only in label, value
        // and updater mode, 1 for start and 2 for end.
        drawDateTimePicker(
            zoneId,
            context,
            startState,
            isNew,
            durationState,
            stringResource(2131427963),
            draft.start,
            remember(onDraftChange, draftSupplier) { TimeEntryDraftUpdater(onDraftChange, draftSupplier, 1) },
        )

        // draft.end may be null, in which case the duration below uses startState.value in its
        // place.
        drawDateTimePicker(
            zoneId,
            context,
            startState,
            isNew,
            durationState,
            stringResource(2131427977),
            draft.end,
            remember(onDraftChange, draftSupplier) { TimeEntryDraftUpdater(onDraftChange, draftSupplier, 2) },
        )

        D.r1_2.b(entry.calculationTz)

        val ende = draft.end
        // Shown only for an unlocked draft that has an end and whose entry has no activeSinceMs.
        if (!draft.locked && entry.activeSinceMs == null && ende != null) {
            ToggleChip(
                label = stringResource(2131427988),
                enabled = bearbeitbar,
                onClick = remember(onDraftChange, draftSupplier) { DraftCallbackAction(3, onDraftChange, draftSupplier) },
            )
        }

        // Any exception from computePause becomes null: the pause field then shows pauseText and
        // the duration subtracts no pause.
        val pause = runCatching { draft.computePause(startState.value) }.getOrNull()

        // The computed value is shown until the text has been edited by hand
        EditableTextField(
            value = if (!draft.pauseManual && pause != null) {
                "%d".format(locale, pause)
            } else {
                // Used once the pause was typed by hand, or whenever the computation failed.
                draft.pauseText
            },
            label = stringResource(2131427999),
            onValueChange = remember(onDraftChange, draftSupplier) { TimeEntryDraftUpdater(onDraftChange, draftSupplier, 3) },
            readOnly = isNew,
        )

        // Without an end the current time from startState is used; never negative
        val gesamtMillis = ((ende ?: startState.value) - draft.start - (pause ?: 0L) * 60_000).coerceAtLeast(0L)
        // Example: start 0, end 5 400 000 (1:30), pause 30 minutes gives 1:00, and an end before the start gives
        // 0. A typed durationText replaces this until start or end changes.
        EditableTextField(
            value = draft.durationText ?: Zeiteintrag.formatiereDauer(gesamtMillis / 60_000, locale),
            label = stringResource(2131427985),
            onValueChange = remember(draftSupplier, onDraftChange, entry) {
                // startState is not a remember key, so this action keeps the startState object
                // passed when it was first created.
                PeerActionLambda(draftSupplier, onDraftChange, entry, startState as G.h0_2, 12)
            },
            readOnly = isNew,
        )

        // Mode 4; singleLine false lets the description wrap over several lines.
        EditableTextField(
            value = draft.description,
            label = stringResource(2131427479),
            onValueChange = remember(onDraftChange, draftSupplier) { TimeEntryDraftUpdater(onDraftChange, draftSupplier, 4) },
            singleLine = false,
            readOnly = isNew,
        )

        // durationState is the same object handed to both pickers and to the save action.
        if (durationState.value) {
            D.r1_2.b(
                stringResource(2131428011),
                color = ColorPalette.ERROR_COLOR,
            )
        }

        // The save action is rebuilt only when draftSupplier, durationState or onSave changes.
        LabeledButton(
            label = stringResource(2131427823),
            enabled = bearbeitbar,
            onClick = remember(draftSupplier, durationState, onSave) {
                ActionTask(draftSupplier, onSave, durationState, 23)
            },
        )
        // Cancel passes onCancel straight through, with no draft argument.
        ToggleChip(
            label = stringResource(2131427328),
            enabled = bearbeitbar,
            onClick = onCancel,
        )

        // Locked drafts get no such chip; its onClick is the bound invoke of a ResetStateAction
        // remembered per contactState.
        if (!draft.locked) {
            ToggleChip(
                label = stringResource(2131427661),
                enabled = bearbeitbar,
                onClick = remember(contactState) { ResetStateAction(26, contactState as G.h0_2) }::invoke,
            )
        }
    }
}
