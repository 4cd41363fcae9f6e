package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Nach erteilter Bluetooth-Berechtigung (EnableResultLambda Art 0): schaltet den Bluetooth-Dienst des Baums ein
 * (ToggleServiceCoroutine) und legt die gekoppelten Geräte in [state].
 */
suspend fun enableSync(context: Context, host: CategoryHost, state: MutableState<Any?>) {
    state.value = withContext(Dispatchers.IO) { ToggleServiceCoroutine(true, context, host)(this) }
}
