package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.BluetoothZiel
import app.contact.CategoryHost
import app.contact.DiscoveredDevice
import errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.showToast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The jobs of the partner screen that its files launch and no file declares.

/**
 * ActionDispatchLambda branch 1: a pairing text (an invitation as a pairing file holds it) is redeemed like a picked
 * file (ShareFileLambda, CategoryHost.lookup); which text the branch gets, no file says.
 */
class AttachmentSyncJob(val actions: CategoryHost, val text: String, val context: Context, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) {
    suspend fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        withContext(Dispatchers.IO) { runCatching { actions.lookup(text.trim()) } }
            .onSuccess { context.showToast(context.getString(R.string.share_sync_done, it.detail)) }
            .onFailure { context.showToast(context.getString(R.string.share_sync_failed, ErrorFormatter.describe(context, it))) }
    }
}

/** ActionDispatchLambda branch 3: a found device is asked (appColors, CategoryHost.fetch) and reported like PartnerImport. */
class EntryPublishJob(val actions: CategoryHost, val device: DiscoveredDevice, val context: Context, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) {
    suspend fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) {
        withContext(Dispatchers.IO) { appColors(actions, device) }
            .onSuccess { context.showToast(context.getString(R.string.partner_import_ok, it.name)) }
            .onFailure { context.showToast(context.getString(R.string.partner_import_fail, ErrorFormatter.describe(context, it))) }
    }
}

/**
 * EnableResultLambda kind 1: the chosen Bluetooth device [adresse] is connected: its tree's Bluetooth server names its
 * identity (CategoryHost.fetchBluetooth), and it becomes a partner reached over that device; [state] then holds it, a
 * failure shows as a message.
 */
suspend fun connectPeer(host: CategoryHost, adresse: String, state: MutableState<Any?>, context: Context) {
    withContext(Dispatchers.IO) { runCatching { host.fetchBluetooth(adresse) } }
        .onSuccess { state.value = it }
        .onFailure { context.showToast(ErrorFormatter.describe(context, it)) }
}

/** The paired devices toggleCoroutine lists (its SyncSettingsUtil: CategoryHost.loadBluetoothDevices). */
typealias CatItem = BluetoothZiel

@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun SyncSettingsUtil(host: CategoryHost, context: Context): List<CatItem?> = host.loadBluetoothDevices()

/**
 * ActionHandler2 kind 0: [change] is applied to the store [ablage] on the IO dispatcher while [busy] is set; on success
 * [success] runs, a failure shows as a message; busy ends either way. What the supplier gives, no file says.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ApplyChangeCoroutine(success: () -> Any?, context: Context, supplier: () -> Any?, ablage: Ablage, change: (Any?) -> Any?, busy: G.h0_2): suspend CoroutineScope.() -> Unit = {
    try {
        withContext(Dispatchers.IO) { runCatching { change(ablage) } }
            .onSuccess { success() }
            .onFailure { showToast(context, ErrorFormatter.format(context, it)) }
    } finally {
        busy.value = false
    }
}
