package app.ui

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.components.OptionButton
import app.sync.StateUpdateFunction
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenwecker
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.text.NumberFormat
import java.util.Locale

/**
 * Toggles the break alarm and picks its length (StateUpdateFunction 25; a length's choice is PauseAlarmAction), each handed
 * to onChange as a change of the stand; every control is disabled while übersprungen is true.
 */
@Composable
fun PausenweckerPicker(
    pausenwecker: ZeitPausenwecker,
    context: Context,
    übersprungen: Boolean,
    onChange: (Any?, Any?) -> Unit,
    eintrag: Zeiteintrag,
    locale: Locale,
) {
    val titel = stringResource(R.string.label_wecker)
    val enabled = !übersprungen
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(titel, modifier = Modifier.weight(1f))
        // Switching on picks the first entry of minutenAuswahl, switching off sets minuten to
        // null, which hides the options below.
        Switch(
            checked = pausenwecker.minutes != null,
            onCheckedChange = { an ->
                onChange(StateUpdateFunction(eintrag, pausenwecker, if (an) ZeitPausenwecker.presetMinutes.first() else null, 25), ConstantProvider(3))
            },
            modifier = Modifier.semantics { contentDescription = titel },
            enabled = enabled,
        )
    }
    // The minute options and explanation are shown only while an alarm length is set.
    pausenwecker.minutes?.let { aktiv ->
        Row(modifier = Modifier.fillMaxWidth()) {
            ZeitPausenwecker.presetMinutes.forEach { minuten ->
                val label = NumberFormat.getIntegerInstance(locale).format(minuten)
                OptionButton(
                    text = label,
                    modifier = Modifier.weight(1f),
                    enabled = enabled,
                    selected = aktiv == minuten,
                    onClick = PauseAlarmAction(minuten, onChange, eintrag, pausenwecker)::invoke,
                )
            }
        }
        Text(stringResource(R.string.wecker_erklaerung))

        // Ohne Erlaubnis für exakte Alarme kann der Wecker nicht pünktlich auslösen
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        // canScheduleExactAlarms exists only from API 31 (S); on older versions no hint or button
        // is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager!!.canScheduleExactAlarms()) {
            Text(stringResource(R.string.exact_alarm_hinweis))
            OptionButton(
                text = stringResource(R.string.exact_alarm_button),
                enabled = enabled,
                onClick = { Berechtigungen.schlagweckberechtigungErbitten(context) },
            )
        }
    }
}

/** The break alarm picker as a section's content (ActionRowLambda's third kind); onChange takes a change of the stand and what to read back. */
@Suppress("UNCHECKED_CAST")
fun PausenweckerScreen(
    pausenwecker: ZeitPausenwecker, context: Context, übersprungen: Boolean, onChange: Function2<*, *, *>, eintrag: Zeiteintrag, locale: Locale,
): @Composable () -> Unit = { PausenweckerPicker(pausenwecker, context, übersprungen, onChange as (Any?, Any?) -> Unit, eintrag, locale) }
