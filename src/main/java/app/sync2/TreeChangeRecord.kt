package app.sync2

import android.telephony.PhoneStateListener

/**
 * The call-state listener of one registration: hands each change, with the id it was registered
 * under, to [CallController.onCallStateChanged]; a missing number arrives as "".
 */
@Suppress("DEPRECATION")
internal class TreeChangeRecord(private val controller: CallController, private val id: Int) : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, phoneNumber: String?) =
        controller.onCallStateChanged(state, id, phoneNumber.orEmpty())
}
