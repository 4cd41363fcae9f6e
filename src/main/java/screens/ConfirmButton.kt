package screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.hashing.AppHelpers
import io.gitlab.sylanor.magnolienotes.R

/**
 * Confirm button of MagnolieEncoder's edit dialogs (the break window and the list display), kind
 * 13: hands the value held in [editState] to [onConfirm]. Its caller names the action beiSpeichern,
 * so it shows the save label that the settings dialogs' confirm buttons show (R.string.app_save),
 * drawn like the dialogs' dismiss button (app.ui.MessageContent).
 */
class ConfirmButton(val kind: Int, val onConfirm: Function1<*, *>, val editState: G.h0_2) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? =
        (body as ComposableLambda).invoke(composer as Composer, (changed as Number).toInt())

    @Suppress("UNCHECKED_CAST")
    private val body: @Composable () -> Unit = {
        val onClick = remember(onConfirm, editState) { { (onConfirm as (Any?) -> Any?)(editState.value); Unit } }
        AppHelpers.ToggleChip(stringResource(R.string.app_save), onClick = onClick)
    }
}
