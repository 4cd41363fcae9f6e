/*
 * Loads a file's content off the main thread and publishes it into Compose state.
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.result.ImportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PreviewLoader {

    suspend fun load(context: Context, uri: Uri, result: MutableState<ImportResult?>, loading: MutableState<Boolean>) {
        // Runs the task on the IO dispatcher and assigns its result before the loading flag is
        // cleared.
        result.value = withContext(Dispatchers.IO) { LoadFileContentTask(context, uri).invoke() }
        loading.value = false
    }
}
