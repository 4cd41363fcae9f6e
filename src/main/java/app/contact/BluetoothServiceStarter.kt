/*
 * Starts the BaumDienst service in the foreground and passes it the given flag as the boolean
 * extra "bluetooth".
 */
package app.contact

import android.content.Context
import android.content.Intent
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst

object BluetoothServiceStarter {
    fun startBluetoothService(zusammenhang: Context, bluetooth: Boolean) {

        val boomServiceIntent = Intent(zusammenhang, BaumDienst::class.java).putExtra(
            "bluetooth",
            bluetooth
        )
        // Once started this way, the service must call startForeground promptly, or Android stops
        // it.
        zusammenhang.startForegroundService(boomServiceIntent) //Service Starten
    }
}
