/*
 * Builds SyncSettingsUtil on the IO dispatcher. It then publishes the result into loading and
 * clears busy back on the caller's context. If construction throws, busy stays set.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun toggleCoroutine(loading: MutableState<List<CatItem?>>, busy: MutableState<Boolean>, repository: CategoryHost, context: Context) {
    val data = withContext(Dispatchers.IO) {
        SyncSettingsUtil(repository, context)
    }

    loading.value = data
    busy.value = false
}
