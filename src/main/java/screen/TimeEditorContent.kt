package screen

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import G.h0_2
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.runBusy
import kotlinx.coroutines.CoroutineScope
import partner.PartnerManager

/** The time entry editor's content: the entry's title; saving replaces the entry, deleting puts it into the time entries' trash; each button ends the draft. */
class TimeEditorContent(
    private val zeitEntwurf: ZeitEntwurf,
    private val ablage: Ablage,
    private val scope: CoroutineScope,
    private val context: Context,
    private val manager: PartnerManager,
    private val busyState: h0_2,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        compose({ content(padding) }, composer, changed)
    }

    private val content: @Composable (PaddingValues) -> Unit = { padding ->
        val titel = remember(zeitEntwurf) { mutableStateOf(zeitEntwurf.eintrag.titel) }
        Column(Modifier.padding(padding)) {
            OutlinedTextField(value = titel.value, onValueChange = { titel.value = it }, singleLine = true)
            Row {
                TextButton(onClick = { ablage.beendeEntwurf(ablage.entwurf.value) }) { Text(stringResource(R.string.app_cancel)) }
                TextButton(onClick = {
                    runBusy(scope, busyState, context, manager) {
                        ablage.aendereZeiterfassung { it.loesche(zeitEntwurf.eintrag.id, System.currentTimeMillis()) }
                        ablage.beendeEntwurf(ablage.entwurf.value)
                    }
                }) { Text(stringResource(R.string.eingang_confirm_delete)) }
                TextButton(onClick = {
                    val eintrag = zeitEntwurf.eintrag.copy(titel = titel.value)
                    runBusy(scope, busyState, context, manager) {
                        ablage.aendereZeiterfassung { stand -> stand.copy(eintraege = stand.eintraege.map { if (it.id == eintrag.id) eintrag else it }) }
                        ablage.beendeEntwurf(ablage.entwurf.value)
                    }
                }) { Text(stringResource(R.string.app_save)) }
            }
        }
    }
}
