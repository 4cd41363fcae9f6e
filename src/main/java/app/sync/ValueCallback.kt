/*
 * Receives a picked Uri and, unless it is null, sets loading and launches work in scope. Mode 0
 * imports the picked file (PreviewLoader.load), and any other mode the picked folder (UriLoadLambda).
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.document.ImportResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ValueCallback(private val scope: CoroutineScope, private val loading: MutableState<Boolean>, private val context: Context, private val data: MutableState<Any?>, private val mode: Int) : (Uri?) -> Unit {
    override fun invoke(it: Uri?) {
        // A null Uri returns before loading is touched.
        if (it == null) return
        loading.value = true

        when (mode) {
            0 -> {
                scope.launch {
                    PreviewLoader.load(context, it, data as MutableState<ImportResult?>, loading)
                }
            }
            else -> {
                scope.launch {
                    UriLoadLambda(context, it, data as MutableState<ImportResult?>, loading)()
                }
            }
        }
    }
}
