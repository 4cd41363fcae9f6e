package app.tracking.service

import android.content.Context
import android.net.wifi.WifiManager

/**
 * Das WLAN der WLAN-Automatik über den WifiManager: das verbundene Netz, die Netze des letzten
 * Suchlaufs und ein neuer Suchlauf. Android nennt beides nur mit der genauen Standortfreigabe.
 */
object LocationHelper {
    private fun wlan(context: Context) = context.applicationContext.getSystemService(WifiManager::class.java)

    /** Die SSID des verbundenen WLANs ohne Anführungszeichen, null ohne Netz. */
    @Suppress("DEPRECATION")
    fun currentWlan(context: Context): String? =
        wlan(context)?.connectionInfo?.ssid?.removeSurrounding("\"")?.takeIf { it.isNotBlank() && it != "<unknown ssid>" }

    /** Die SSIDs des letzten Suchlaufs, jede einmal; leer ohne Standortfreigabe. */
    fun nearbyWlans(context: Context): List<String> =
        if (!SaveTaskAction.canMonitorWifi(context)) emptyList()
        else wlan(context)?.scanResults.orEmpty().map { it.SSID }.filter { it.isNotBlank() }.distinct()

    /** Beginnt einen neuen Suchlauf; seine Netze zeigt das nächste Einlesen (refreshState). */
    @Suppress("DEPRECATION")
    fun start(context: Context) {
        wlan(context)?.startScan()
    }
}
