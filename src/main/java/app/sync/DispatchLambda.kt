package app.sync

import androidx.compose.runtime.MutableState

/** The WLAN debug log's switch in the app menu (ProposalDialogContent kind 1, the only kind a file names: 21). */
internal class DispatchLambda(private val kind: Int, private val log: WifiDebugLog, private val state: MutableState<*>) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        log.prefs.edit().putBoolean("wifi", on).commit()
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Boolean>).value = on
    }
}
