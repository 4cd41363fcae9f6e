package app.sync

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import io.gitlab.sylanor.magnolienotes.R

/** The actions ScreenContent's buttons run: ActionLambda's kinds (6 the partner link confirmed, 7 the next onboarding step ...). */
internal typealias ScreenAction = ActionLambda

/** The labels of the start's dialog buttons (ScreenContent kinds 0 and 1). */
object ScreenButtonLabels {
    val activityActionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bestaetigen)) }
    val stateActionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.btn_ok)) }
}

/** A typed text into [state] (kind 5, the only one built: ScreenContent kind 7's field). */
class StateUpdate(val kind: Int, private val state: G.h0_2) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value
    }
}

/** The semantics of a described text (ScreenContent kind 10): [description] as its content description. */
class SemanticsLabel(private val description: String, val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = description
    }
}

/** A switch's new value into [state] (kind 22: ScreenContent kind 12's autostart switch); [context] is where it was switched. */
class ContextStateToggle(val kind: Int, val context: android.content.Context, private val state: G.h1_2) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        (state as G.h0_2).value = checked
    }
}
