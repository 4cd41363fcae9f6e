package app.sync

import android.content.Context
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.errors.ErrorFormatter

/**
 * The exchange with the partner [kennung] now, once the contacts permission is granted (ActionTask kind 4, from
 * PermissionActionHandler mode 2): what waits in the mailbox is delivered (CategoryHost.probe; no engine member
 * exchanges contacts, a guess). [continuation] is the compiled call's trailing slot.
 */
class HostLaunchTask(private val host: CategoryHost, private val kennung: String, @Suppress("UNUSED_PARAMETER") continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context: Context = host.context
        runCatching { withContext(Dispatchers.IO) { host.findPartner(kennung)?.let { host.probe(64) } } }
            .onFailure { showToast(context, ErrorFormatter.format(context, it)) }
    }
}
