package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.deletion.EntryKind
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/** The time a note is grouped by: its creation or, sorted by change, its last change; none when unset. */
fun groupTimestamp(note: Notiz, date: EntryKind): Long? =
    (if (date == EntryKind.GEAENDERT) note.modifiedMs else note.angelegt).takeIf { it > 0 }

/** One note in the list: its title and the start of its text; a tap opens it, a long press marks it in [dialogState]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoteListItem(item: Notiz, tagList: List<Any?>, onOpen: (Notiz) -> Unit, dialogState: MutableState<Notiz?>) {
    ListItem(
        headlineContent = { Text(item.anzeigeTitel, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = item.text.takeIf { it.isNotBlank() && item.titel.isNotBlank() }?.let { text ->
            { Text(text, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        },
        modifier = Modifier.combinedClickable(onClick = { onOpen(item) }, onLongClick = { dialogState.value = item }),
    )
}
