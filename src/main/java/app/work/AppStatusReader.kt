package app.work

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.contact.TimeEntryInputHolder
import app.hashing.AppHelpers
import app.ui.WischAnzeige
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage

/**
 * Zusammengelegter Halter kleiner Helfer. sp(n) ist die Schriftgröße n sp als gepackte TextUnit
 * (androidx.compose.ui.unit.TextUnitKt.getSp), wie sie die übersetzten Text-Aufrufe weiterreichen.
 * Die Bausteine drawHeader, drawOptions und renderTimeEntryInput zeigt bisher kein Bildschirm; was sie
 * zeigen, ist aus den Argumenten ihrer Neustarts (HeaderComposable, OptionsContentComposable,
 * app.ui.ComposableWrapper Art 0) geraten.
 */
object AppStatusReader {
    @JvmStatic
    fun sp(value: Int): Long = C1.f.b0(value)

    /** Der Bestand, wie die Ablage ihn gerade hält (SettingsIntentAction 6, neben ensureReady und reload). */
    @JvmStatic
    fun read(context: Context) = Ablage.hole(context).bestand.value

    /** Die App ist bereit: ihre Daten sind geladen (MagnolieApp.startZustand; PeriodicRefreshJob, app.ui.LoadEntriesCoroutine). */
    @JvmStatic
    fun isReady(context: Context) =
        (context.applicationContext as? io.gitlab.sylanor.magnolienotes.MagnolieApp)?.startZustand?.value == io.gitlab.sylanor.magnolienotes.StartZustand.Bereit

    /** Ein Schalter [checked], bedienbar solange [enabled], der an [onCheckedChange] geht; [onMore] hinter "…". */
    @JvmStatic
    @Composable
    fun drawHeader(checked: Boolean, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit, onMore: () -> Unit) =
        Row(verticalAlignment = Alignment.CenterVertically) {
            Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
            TextButton(onClick = onMore, enabled = enabled) { Text("…") }
        }

    /** Zwei Kopfzeilen (drawHeader) über dem Wischen der Listen ([swipe], seine Wahl an [onSwipe]). */
    @JvmStatic
    @Composable
    fun drawOptions(
        first: Boolean, second: Boolean, onFirst: (Boolean) -> Unit, onSecond: (Boolean) -> Unit, onFirstMore: () -> Unit,
        onSecondMore: () -> Unit, swipe: WischAnzeige, onSwipe: (Any?) -> Unit,
    ) = Column {
        drawHeader(first, true, onFirst, onFirstMore)
        drawHeader(second, true, onSecond, onSecondMore)
        AppHelpers.swipeSettingsEditor(swipe, onSwipe)
    }

    /** Die Vorschau einer Kontaktübernahme: je Kontaktgruppe ihr Kontakt; Bestätigen gibt sie an [onConfirm], solange nicht [busy]. */
    @JvmStatic
    @Composable
    fun renderTimeEntryInput(preview: TimeEntryInputHolder, busy: Boolean, onDismiss: () -> Unit, onConfirm: (Any?) -> Unit) = AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(preview) }, enabled = !busy) { Text(stringResource(R.string.bestaetigen)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.app_cancel)) } },
        text = {
            Column {
                for (uebernahme in preview.transfers) {
                    val kontakt = uebernahme.gruppe.kontakt
                    Text(listOf(kontakt.firstName, kontakt.lastName).filter { it.isNotBlank() }.joinToString(" ").ifBlank { kontakt.company })
                }
            }
        },
    )
}
