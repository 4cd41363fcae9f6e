package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost

/**
 * What waited for a permission (ActionCallback), written from its calls. The contacts permission of a
 * partner [kennung], asked for by PermissionActionHandler mode 1 (its only writer): his contacts are synced now, as
 * that mode does it when the permission is there (ToastCoroutine).
 */
suspend fun ContactCreateTask(repository: CategoryHost, kennung: String, context: Context) = ToastCoroutine(repository, kennung, context).run()

/** A single permission granted for [leftover]: the action that waited for it runs once and is dropped. */
@Suppress("UNUSED_PARAMETER")
suspend fun ExportCoroutine(repository: CategoryHost, leftover: String, pending: MutableState<(() -> Unit)?>, context: Context) {
    val action = pending.value
    pending.value = null
    action?.invoke()
}
