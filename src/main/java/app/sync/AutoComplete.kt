package app.sync

import app.runtime.StateHolder
import app.screens.DataScreenModel
import io.gitlab.sylanor.magnolienotes.daten.ZeitPapierkorb

/**
 * ActionLambda's kinds 22, 23 and 25 under the names TrashScreenLambda and ComposeScreenLambda use (ActionLambda,
 * the shared dispatcher, is out of the build): 22 restores the time trash group through the screen's callbacks,
 * 23 picks it for deleting for good, 25 sets the automatic backup's interval.
 */
internal class AutoComplete(private val kind: Int, private val target: Any?, private val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            22 -> (target as DataScreenModel).timeRestore.invoke((arg as ZeitPapierkorb).id)
            25 -> (target as DataScreenModel).autoInterval.invoke(arg)
            else -> (arg as StateHolder).value = (target as ZeitPapierkorb).id
        }
    }
}
