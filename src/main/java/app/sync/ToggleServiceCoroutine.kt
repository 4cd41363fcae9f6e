/*
 * Starts BaumDienst.startBluetoothService(context, true) and returns CategoryHost.currentEntries()
 * when enabled. Otherwise it calls categoryHost.stop() and returns an empty list.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst
import kotlinx.coroutines.CoroutineScope

class ToggleServiceCoroutine(
    val enabled: Boolean,
    val context: Context,
    val categoryHost: CategoryHost,
) : suspend (CoroutineScope) -> List<*> {
    override suspend fun invoke(scope: CoroutineScope): List<*> {
        val list: List<*>
        if (enabled) {
            BaumDienst.startBluetoothService(context, true)
            list = CategoryHost.currentEntries()
        } else {
            categoryHost.stop()
            list = emptyList<Any?>()
        }
        return list
    }
}
