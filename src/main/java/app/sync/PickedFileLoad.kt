package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.readBytes
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** ValueCallback mode 0: the opened file's bytes become the loaded file. */
suspend fun FilterState(context: Context, uri: Uri, data: MutableState<Any?>, loading: MutableState<Boolean>) =
    loadPicked(context, data, loading) { readBytes(context, uri) }

/** ValueCallback's other modes: the opened folder's Uri becomes the loaded file. */
suspend fun LambdaHolder(context: Context, uri: Uri, data: MutableState<Any?>, loading: MutableState<Boolean>) =
    loadPicked(context, data, loading) { uri }

/** Reads off the main thread; a failure says the file did not open; loading ends either way. */
private suspend fun loadPicked(context: Context, data: MutableState<Any?>, loading: MutableState<Boolean>, read: () -> Any) {
    runCatching { withContext(Dispatchers.IO) { read() } }
        .onSuccess { data.value = it }
        .onFailure { showToast(context, context.getString(R.string.ordner_import_datei_nicht_geoeffnet)) }
    loading.value = false
}
