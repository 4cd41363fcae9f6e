package settings

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenfenster

/**
 * Body of the break-window edit dialog (MagnolieEncoder.editDialog), kind 0: the start and the end
 * of the window held in [editState], each shown as hh:mm and set with the time picker. The dialog's
 * confirm button hands the edited window on.
 */
class DialogBody(val isNew: Boolean, val editState: G.h0_2, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? =
        (body as ComposableLambda).invoke(composer as Composer, (changed as Number).toInt())

    private val body: @Composable () -> Unit = {
        val context = LocalContext.current
        val window = editState.value as ZeitPausenfenster
        Row {
            for ((label, minute) in listOf(R.string.beginn to window.start, R.string.ende to window.end)) {
                TextButton(onClick = {
                    TimePickerDialog(context, { _, hour, min ->
                        val current = editState.value as ZeitPausenfenster
                        editState.value = if (label == R.string.beginn) current.copy(start = hour * 60 + min)
                        else current.copy(end = hour * 60 + min)
                    }, minute / 60 % 24, minute % 60, DateFormat.is24HourFormat(context)).show()
                }) { Text("${stringResource(label)}: %02d:%02d".format(minute / 60, minute % 60)) }
            }
        }
    }
}
