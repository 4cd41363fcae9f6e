/*
 * Runs a one-shot reveal: when invoked, it brings the requester's content into view, requests
 * focus and then calls onDone. It does this only while currentValue still equals expectedValue and
 * flagState is true; otherwise it does nothing.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
class DeferredSaveAction(
    private val currentValue: String,
    private val expectedValue: String,
    private val waiter: BringIntoViewRequester,
    private val refresher: FocusRequester,
    private val onDone: () -> Unit,
    private val flagState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (currentValue == expectedValue && flagState.value) {
            waiter.bringIntoView()
            refresher.requestFocus()
            onDone()
        }
    }
}
