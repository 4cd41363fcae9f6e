/*
 * Lays out the note editor inside a size-aware box: title field, attachment strip, create button,
 * body field, origin chip, a created and origin caption, chips for imported entries and a progress
 * bar while loading. Field edits go through NotizFieldUpdater with onNoteChange and the current
 * note, and the origin chip passes a copied note to onNoteChange, so the caller holds the note and
 * must pass the new one back in. The column switches between a fixed layout, where the body takes
 * the leftover height, and a scrolling one. Every field, button and chip built here is disabled
 * while isLoading is true.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.EditorActionButton
import app.components.NoteTextField
import app.format.formatDateTime
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Notiz

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun BoxWithConstraintsScope.NoteEditorContent(
    noteItems: List<Anhang>,
    isLoading: Boolean,
    title: String,
    onNoteChange: (Notiz) -> Unit,
    note: Notiz,
    onRemoveItem: (Any?) -> Unit,
    onCreate: () -> Unit,
    body: String,
    suggestedOrigin: String,
    selectedItem: G.h0_2,
    onOpenImported: (String) -> Unit,
    imported: ArrayList<String>,
    openedEntry: MutableState<String?>,
    detailsVisible: MutableState<Boolean>,
) {
    val density = LocalDensity.current
    // maxHeight is in dp, so canvasH is a dp count: at 600 the layout is compact with one
    // attachment (600 < 620) but fixed with none (600 ≥ 540).
    val canvasH = maxHeight.value
    val fontScale = density.fontScale
    // A bottom IME inset above zero pixels means the keyboard is covering part of the window.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    // Scrollable single column while the keyboard is open, the font is enlarged, several items
    // are listed or the available height is too small for the fixed layout.
    val compact = imeVisible || fontScale > 1.15f || noteItems.size >= 2 ||
        canvasH < (if (noteItems.size == 1) 620f else 540f)
    val scrollState = rememberScrollState()
    // The scroll modifier is always applied, and only the compact flag turns scrolling on.
    val scrollModifier = Modifier.verticalScroll(scrollState, enabled = compact)
    // The 28dp matches the 14dp padding on both ends, with a 220dp floor: a 500dp box gives 472dp,
    // and a 200dp box still gives 220dp.
    val maxFieldHeight = (maxHeight - 28.dp).coerceAtLeast(220.dp)
    // The heightIn(min = maxHeight) after the scroll modifier makes the column at least as tall as
    // the box, and that height is what the weighted body field fills in the fixed layout.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .then(scrollModifier)
            .heightIn(min = maxHeight)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The title and body fields differ only in their value, their label and the last argument
        // given to NotizFieldUpdater.
        NoteTextField(
            value = title,
            label = stringResource(2131427745),
            onValueChange = NotizFieldUpdater(onNoteChange, note, 0),
            showLabel = true,
            enabled = !isLoading,
        )
        // The header and strip appear only when there are attachments, and the header shows their
        // count.
        if (noteItems.isNotEmpty()) {
            Text(
                stringResource(2131427722, noteItems.size),
                color = secondaryColor,
                fontSize = 12.sp,
                fontFamily = FontFamily.SansSerif,
            )
            // Each attachment opens into selectedItem and is removed through onRemoveItem (the list without it).
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = LazyRowContentBuilder(noteItems, isLoading, onRemoveItem, selectedItem, 0))
        }
        EditorActionButton(
            text = stringResource(2131427726),
            enabled = !isLoading,
            onClick = onCreate,
        )
        NoteTextField(
            value = body,
            label = stringResource(2131427744),
            onValueChange = NotizFieldUpdater(onNoteChange, note, 1),
            modifier = if (compact) {
                Modifier.heightIn(min = 220.dp, max = maxFieldHeight)
            } else {
                // In the fixed layout weight gives the body all the height the other children
                // leave, and never less than 220dp.
                Modifier.weight(1f).heightIn(min = 220.dp)
            },
            singleLine = false,
            showLabel = true,
            enabled = !isLoading,
        )
        Text(
            stringResource(2131427742),
            color = secondaryColor,
            fontSize = 12.sp,
            fontFamily = FontFamily.SansSerif,
        )
        LazyRow(
            modifier = Modifier.height(52.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The chip is selected while the note's origin equals suggestedOrigin, and clicking it
            // sets that origin again, so a second click does not clear it.
            item {
                FilterChip(
                    selected = note.herkunft == suggestedOrigin,
                    onClick = { onNoteChange(note.copy(herkunft = suggestedOrigin)) },
                    label = { Text(suggestedOrigin) },
                    enabled = !isLoading,
                )
            }
        }
        // A note whose angelegt is zero or negative shows the current time instead.
        val created = stringResource(
            2131427721,
            formatDateTime(if (note.angelegt > 0L) note.angelegt else System.currentTimeMillis()),
        )
        // The origin part and its separator are added only when herkunft has non-whitespace text;
        // otherwise the caption shows just the created time.
        val origin = if (note.herkunft.isNotBlank()) "  ·  " + stringResource(2131427735, note.herkunft) else ""
        Text(
            created + origin,
            color = secondaryColor,
            fontSize = 11.sp,
            fontFamily = FontFamily.SansSerif,
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip first stores its entry in openedEntry and shows the details, then calls
            // onOpenImported. The chip for the entry that is already the note's origin is
            // disabled.
            imported.forEach { entry ->
                AssistChip(
                    onClick = {
                        openedEntry.value = entry
                        detailsVisible.value = true
                        onOpenImported(entry)
                    },
                    label = { Text(entry) },
                    enabled = !isLoading && entry != note.herkunft,
                )
            }
        }
        // The bar sits at the end of the column, under the imported chips.
        if (isLoading) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
}
