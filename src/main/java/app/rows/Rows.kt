package app.rows

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.components.ComponentsLowered
import app.ui.ContentInvoker
import app.ui.restarted
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/** The screens' rows as compiled code calls them: a switch row is the settings' ui.SchalterZeile. */
object Rows {
    @JvmStatic
    fun switchRow(label: String, checked: Boolean, onCheckedChange: Function1<*, *>, composer: Composer, changed: Int) =
        ComponentsLowered.switchRow(label, checked, onCheckedChange, composer, changed)

    /** A note in the list (ComposeScreenLambda's note row): its title, its notebook and the start of its text; a tap opens it, a long press marks it. */
    @JvmStatic
    fun noteRow(notiz: Notiz, notebook: String, onClick: () -> Unit, onLongClick: () -> Unit, composer: Composer, changed: Int) =
        NoteRow(notiz, notebook, onClick, onLongClick, composer, changed)
}

/** The note row; its restart is ContentInvoker's note kind. */
@OptIn(ExperimentalFoundationApi::class)
fun NoteRow(notiz: Notiz, notebook: String, onClick: () -> Unit, onLongClick: () -> Unit, composer: Composer, changed: Int) =
    restarted(1921385716, composer, ContentInvoker(notiz, notebook, onClick, onLongClick, changed)) {
    ListItem(
        headlineContent = { Text(notiz.anzeigeTitel, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        overlineContent = notebook.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
        supportingContent = notiz.text.takeIf { it.isNotBlank() && notiz.titel.isNotBlank() }?.let { text ->
            { Text(text, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        },
        modifier = Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick),
    )
}
