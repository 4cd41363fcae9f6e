/*
 * Handles a permission result in one of two modes, chosen by constructor parameter order. Mode 0
 * expects a map of grant flags and consumes the pending contact and callback. It then creates the
 * contact, runs the callback or shows a denial toast. Mode 1 expects one Boolean and starts an
 * export for the pending value. Both modes clear pendingSource before acting, so each pending
 * value is used at most once.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionCallback private constructor(
    private val mode: Int,
    private val context: Context,
    private val pendingSource: MutableState<String?>,
    private val pendingType: MutableState<(() -> Unit)?>,
    private val scope: CoroutineScope,
    private val repository: CategoryHost,
) : (Any?) -> Unit {

    constructor(context: Context, pendingSource: MutableState<String?>, pendingType: MutableState<(() -> Unit)?>, scope: CoroutineScope, repository: CategoryHost) : this(0, context, pendingSource, pendingType, scope, repository)

    constructor(context: Context, pendingSource: MutableState<String?>, scope: CoroutineScope, repository: CategoryHost, pendingType: MutableState<(() -> Unit)?>) : this(1, context, pendingSource, pendingType, scope, repository)

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                // A result that is not a Map throws ClassCastException, and so does any map value
                // that is not a Boolean.
                result as Map<*,*>

                val leftover = pendingSource.value
                pendingSource.value = null

                val onAllGranted = pendingType.value

                pendingType.value = null

                // An empty map is a request that was cancelled: nothing is granted.
                val allGranted = result.isNotEmpty() && result.values.all {
                    it as Boolean
                }

                if (allGranted) {
                    // A pending contact takes precedence: when leftover is set, onAllGranted is
                    // dropped without being run.
                    if (leftover != null) {
                        scope.launch {
                            ContactCreateTask(repository, leftover, context)
                        }
                    } else {
                        onAllGranted?.invoke()
                    }
                } else {
                    showToast(context, context.getString(R.string.denied))
                }
            }
            else -> {
                val statusAllowed = result as Boolean

                val leftover = pendingSource.value
                pendingSource.value = null

                // Even when permission is granted, nothing is exported without a pending value,
                // and that case also shows the denial toast.
                if (statusAllowed && leftover != null) {
                    scope.launch {
                        ExportCoroutine(repository, leftover, pendingType, context)
                    }
                } else {
                    showToast(context, context.getString(R.string.denied))
                }
            }
        }
    }
}
