package app.sync

import android.content.Context
import app.contact.CategoryHost
import app.contact.BluetoothZiel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Die Einträge werden auf Dispatchers.IO geladen, nicht auf dem UI-Thread.
suspend fun loadEntries(archived: Boolean, context: Context, repository: CategoryHost, target: MutableState<in List<BluetoothZiel>>) {
    // The list is assigned after withContext returns, so the state is written on the caller's
    // dispatcher.
    target.value = withContext(Dispatchers.IO) { repository.listEntries(archived, context) }
}
