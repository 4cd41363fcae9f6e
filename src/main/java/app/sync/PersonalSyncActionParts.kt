/*
 * launchActionTask of PersonalSyncAction.kt, moved out unchanged so that the personal sync run
 * (personalSyncTask) comes in: io.gitlab.sylanor.magnolienotes.launchAction is declared nowhere and
 * no file says what it does; nothing calls launchActionTask. This file stays out of the build.
 */
package app.sync

import android.content.Context
import io.gitlab.sylanor.magnolienotes.launchAction
import app.model.AppModel
import app.ui.ViewState
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing runs until the returned lambda is invoked; each call passes force = true.
 */
internal fun launchActionTask(
    scope: CoroutineScope,
    first: ViewState,
    second: ViewState,
    model: AppModel,
    context: Context,
    text: String,
): () -> Unit = {
    launchAction(scope, first, second, model, context, text, force = true)
}
