package screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.AppColors
import io.gitlab.sylanor.magnolienotes.R

/** The partner page's callbacks under the name its pairing text and contact import sections use (ScreenContent kinds 7, 8; ActionLambda 17, 18). */
typealias ServerSettings = app.ui.ContactActionHandlers

/** The title's click listeners under the name the project link's section uses (ScreenContent kind 11, ActionLambda 19). */
typealias ImportScreenState = app.ui.ClickListeners

/** The label of the contact import's confirm (ScreenContent kind 8). */
object ScreenLabels {
    val itemActionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bestaetigen)) }
}

/** The colour of a described text (ScreenContent kind 10). */
object ScreenColors {
    @JvmField val textColor: Long = AppColors.textPrimary
}

/** Hands [callback] the text in [state] (kind 0: ScreenContent kind 13's import). */
class TextCallbackAction(private val callback: (String) -> Unit, private val state: G.h0_2, val kind: Int) : () -> Unit {
    override fun invoke() = callback(state.value as String)
}
