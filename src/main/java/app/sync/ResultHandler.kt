/*
 * Forwards a callback value to one sync-service setter, chosen by kind, and shows a toast for any
 * exception that setter throws.
 */
package app.sync

import android.content.Context
import app.errors.ErrorFormatter
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.showToast

class ResultHandler(
    private val service: SyncService,
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * The two-argument form fixes kind at 0, which is the setGranted branch.
     */
    constructor(context: Context, service: SyncService) : this(service, context, 0)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast is outside runCatching, so a non-Boolean value throws to the caller and
                // shows no toast. A false value shows a fixed string resource and does not call
                // the service.
                if (value as Boolean) {
                    // A failure here shows a toast, as in the other branches.
                    runCatching { service.setGranted(true) }
                        .onFailure { showToast(context, ErrorFormatter.describe(context, it)) }
                } else {
                    showToast(context, context.getString(2131427885))
                }
            }
            1 -> {
                val text = value as String
                runCatching { service.submitText(text) }
                    .exceptionOrNull()?.let { showToast(context, ErrorFormatter.describe(context, it)) }
            }
            2 -> {
                val enabled = value as Boolean
                runCatching { service.setSwitchEnabled(enabled) }
                    .exceptionOrNull()?.let { showToast(context, ErrorFormatter.describe(context, it)) }
            }
            else -> {
                val enabled = value as Boolean
                runCatching { service.setOptionEnabled(enabled) }
                    .exceptionOrNull()?.let { showToast(context, ErrorFormatter.describe(context, it)) }
            }
        }
    }
}
