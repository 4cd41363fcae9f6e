/*
 * Receives a picked Uri and, unless it is null, sets loading and launches work in scope. Mode 0
 * launches FilterState, and any other mode launches LambdaHolder.
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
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
                    FilterState(context, it, data, loading)
                }
            }
            else -> {
                scope.launch {
                    LambdaHolder(context, it, data, loading)
                }
            }
        }
    }
}
