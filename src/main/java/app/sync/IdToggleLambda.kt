/*
 * Handles an id and flag toggle by building a save job from the two states, settings and context,
 * then handing it to withContactsPermission along with the launcher and errorState.
 */
package app.sync

import android.content.Context
import app.activity.PermissionRequester
import app.contact.CategoryHost
import app.state.ValueState
import io.gitlab.sylanor.magnolienotes.withContactsPermission
import kotlinx.coroutines.CoroutineScope

class IdToggleLambda(val scope: CoroutineScope, val stateD: ValueState, val stateE: ValueState, val settings: CategoryHost, val context: Context, val launcher: PermissionRequester, val errorState: ValueState) : (String, Boolean) -> Unit {

    override fun invoke(id: String, booleanValue: Boolean) {
        // stateD and stateE are cast to runtime.StateCell, so a ValueState of any other kind
        // throws ClassCastException before any permission check.
        val job =
            SaveLauncher(
                id,
                booleanValue,
                scope,
                stateD as runtime.StateCell,
                stateE as runtime.StateCell,
                settings,
                context,
            )
        // The job already exists at this point; whether and when it runs is up to
        // withContactsPermission.
        withContactsPermission(launcher as c.i_2, context, errorState, job)
    }
}
