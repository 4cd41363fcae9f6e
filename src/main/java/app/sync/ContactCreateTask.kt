package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost

/**
 * What waited for a permission (ActionCallback), written from its calls. The contacts permission of a
 * partner [kennung]: its contacts' sync goes on, as ActionLambda 3 does it when the permission is there.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun ContactCreateTask(repository: CategoryHost, kennung: String, context: Context) = ActionLambda(3, repository, kennung)()

/** A single permission granted for [leftover]: the action that waited for it runs once and is dropped. */
@Suppress("UNUSED_PARAMETER")
suspend fun ExportCoroutine(repository: CategoryHost, leftover: String, pending: MutableState<(() -> Unit)?>, context: Context) {
    val action = pending.value
    pending.value = null
    action?.invoke()
}
