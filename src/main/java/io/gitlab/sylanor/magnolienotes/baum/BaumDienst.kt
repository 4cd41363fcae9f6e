package io.gitlab.sylanor.magnolienotes.baum

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.contact.BluetoothServiceStarter
import app.contact.CategoryHost
import app.sync.ForegroundNotifier
import app.sync.NotificationSource
import io.gitlab.sylanor.magnolienotes.R

/**
 * Der Vordergrunddienst des Partner-Baums (gestartet von BluetoothServiceStarter): er schaltet den
 * Baumdienst ein (Baumzustand.dienstAn, dessen LAN-Server der Motor betreibt), mit "bluetooth" auch
 * seinen Bluetooth-Dienst (bluetoothAn), und hält ihn mit seiner Benachrichtigung im Vordergrund.
 */
class BaumDienst : Service() {
    companion object {
        @JvmStatic
        fun startBluetoothService(context: Context, bluetooth: Boolean) = BluetoothServiceStarter.startBluetoothService(context, bluetooth)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel("magnolie_baum", getString(R.string.baum_dienst_titel), NotificationManager.IMPORTANCE_LOW),
        )
        ForegroundNotifier.show(
            this, NotificationSource.BAUM,
            Notification.Builder(this, "magnolie_baum").setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(getString(R.string.baum_dienst_titel)).setOngoing(true).build(),
        )
        val bluetooth = intent?.getBooleanExtra("bluetooth", false) == true
        CategoryHost.getInstance(this).ablage.aendereBaum { it.copy(dienstAn = true, bluetoothAn = it.bluetoothAn || bluetooth) }
        return START_STICKY
    }

    override fun onDestroy() {
        ForegroundNotifier.hide(this)
        super.onDestroy()
    }
}
