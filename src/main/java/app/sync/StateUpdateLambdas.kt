package app.sync

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.gitlab.sylanor.magnolienotes.R

/** A text field's change (DeviceBannerComposables 0 and 18): the typed text goes into [state]; no file tells its kinds apart. */
class StateUpdateLambdas(@Suppress("unused") private val kind: Int, private val state: G.h0_2) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}

/** DeviceBannerComposables' state actions are StateSetter's kinds (1, the onboarding's back, is its kind 3). */
typealias StateActionLambdas = StateSetter

/** The onboarding's back button's label (DeviceBannerComposables 1). */
object SyncComposableSingletons {
    @JvmField val buttonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.zurueck)) }
}
