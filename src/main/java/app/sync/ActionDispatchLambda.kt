/*
 * Turns one incoming value into one coroutine launched in scope, and branch decides which job is
 * built and what type the value must have. The job object is created on the calling thread and
 * only its invoke or run call goes into the launched coroutine. The jobs receive actions and
 * context, and the value is passed in as a Uri, a String or a DiscoveredDevice.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.contact.CategoryHost
import app.contact.DiscoveredDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback that launches one job in [scope] for the value it receives; [branch] selects the job.
 */
class ActionDispatchLambda : (Any?) -> Unit {
    val scope: CoroutineScope
    val actions: CategoryHost
    val context: Context
    /**
     * 0 expects a nullable Uri, 1 and 2 expect a String, and any other number expects a
     * DiscoveredDevice. A value of another type throws ClassCastException in invoke.
     */
    val branch: Int

    constructor(scope: CoroutineScope, actions: CategoryHost, context: Context, branch: Int) {
        this.scope = scope
        this.actions = actions
        this.context = context
        this.branch = branch
    }

    /**
     * Fixes branch to 0, and takes context before actions, the reverse of the primary constructor.
     */
    constructor(scope: CoroutineScope, context: Context, actions: CategoryHost) : this(scope, actions, context, 0)

    override fun invoke(p: Any?) {
        when (branch) {
            0 -> {
                // A null Uri returns without launching anything, so branch 0 tolerates an absent
                // result.
                val uri = p as Uri?
                if (uri == null) return
                val b2 = ShareFileLambda(context, uri, actions)
                scope.launch {
                    b2.invoke()
                }
            }

            1 -> {
                val s = p as String
                val a1 = AttachmentSyncJob(actions, s, context, null)
                scope.launch {
                    a1.invoke(this)
                }
            }

            2 -> {
                val s = p as String
                val i1 = PartnerImport(actions, s, context)
                scope.launch {
                    i1.run()
                }
            }

            else -> {
                // Every branch other than 0, 1 and 2 falls through to here, so an unexpected
                // branch number still casts p to DiscoveredDevice.
                val c0 = p as DiscoveredDevice
                val o1 = EntryPublishJob(actions, c0, context, null)
                scope.launch {
                    o1.invoke(this)
                }
            }
        }
    }
}
