/*
 * Adapts a one-argument callback into one of two behaviours, chosen by the private kind flag. Kind
 * 0 casts the value to Boolean: if it is true, it launches loadTasks; if it is false, it cancels
 * pending host work and shows a toast. Kind 1 casts the value to a String id and launches
 * connectPeer.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Verarbeitet ein Freigabe-Ergebnis ([kind] 0) oder eine gewählte Geräte-ID ([kind] 1). */
internal class EnableResultLambda private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val host: CategoryHost,
    private val state: MutableState<Any?>,
    private val context: Context,
) : (Any?) -> Unit {

    /**
     * Selects kind 0; this constructor differs from the next one only in whether context or state
     * comes first.
     */
    constructor(scope: CoroutineScope, host: CategoryHost, context: Context, state: MutableState<Any?>) :
        this(0, scope, host, state, context)

    constructor(scope: CoroutineScope, host: CategoryHost, state: MutableState<Any?>, context: Context) :
        this(1, scope, host, state, context)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A non-Boolean value throws ClassCastException here.
                val granted = value as Boolean
                if (granted) {
                    scope.launch { loadTasks(context, host, state as? G.h0_2 ?: G.p0_2(state)) }
                } else {
                    host.cancelPending()
                    val message = context.getString(2131427424)
                    showToast(context, message)
                }
            }
            else -> {
                val id = value as String
                scope.launch { connectPeer(host, id, state, context) }
            }
        }
    }
}
