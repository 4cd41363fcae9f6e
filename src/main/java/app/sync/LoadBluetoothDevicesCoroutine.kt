/*
 * Refreshes the target list of discovered desktops from the Baumzustand held in source; any other
 * value there makes the cast throw.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import app.contact.CategoryHost
import app.sync2.DiscoveredDesktop
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.hasBluetoothPermission
import app.state.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadBluetoothDevicesCoroutine(
    private val source: MutableState<*>,
    private val target: MutableState<List<@JvmSuppressWildcards DiscoveredDesktop>>,
    private val checker: CategoryHost,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    internal suspend fun run() {
        val enabled = (source.value as Baumzustand).bluetoothAn
        // With bluetoothAn off the list is cleared; if only the permission is missing, the
        // previous list is kept.
        if (!enabled || !context.hasBluetoothPermission) {
            if (!(source.value as Baumzustand).bluetoothAn) {
                target.value = emptyList()
            }
        } else {
            // Loading runs on the IO dispatcher, and the result is cast unchecked to the target's
            // element type.
            @Suppress("UNCHECKED_CAST")
            target.value = withContext(Dispatchers.IO) { LoadListCoroutine(checker).run() } as List<@JvmSuppressWildcards DiscoveredDesktop>
        }
    }
}
