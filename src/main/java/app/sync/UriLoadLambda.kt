/*
 * Resolves the given URI with resolveTreeUri on the IO dispatcher, then stores the result and
 * clears the loading flag.
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.importer.ImportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UriLoadLambda(
    private val context: Context,
    private val uri: Uri,
    private val resultState: MutableState<ImportResult?>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val r = withContext(Dispatchers.IO) {
            resolveTreeUri(context, uri)
        }
        // The result is stored before loading is cleared, so an observer that sees loading end
        // finds the result already set.
        resultState.value = r
        loadingState.value = false
    }

}
