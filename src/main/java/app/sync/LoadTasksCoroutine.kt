/*
 * Runs treeServiceStartTask on the IO dispatcher, then assigns its result to listState back on the
 * calling coroutine's context.
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import G.h0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTasks(
    context: Context,
    repository: CategoryHost,
    listState: h0_2,
) {
    val parsed = withContext(
        Dispatchers.IO,
        { treeServiceStartTask(context, repository) }
    )
    listState.value = parsed
}
