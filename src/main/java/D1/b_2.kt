package D1

import android.bluetooth.BluetoothSocket
import app.contact.BluetoothServer
import java.util.concurrent.ScheduledFuture
import kotlin.jvm.internal.Ref

/**
 * Der Arbeiter einer Bluetooth-Verbindung des Baums (ActionInvoker Art 0, [art] 2): er beantwortet ihre Anfrage wie
 * der LAN-Server, in den Rahmen von BluetoothFraming (ServerHolder.bearbeiten über ihre Ströme); danach endet ihr Zeitgeber und sie verlässt die offenen Verbindungen.
 */
class b_2(val server: BluetoothServer, val klient: BluetoothSocket, val zeitgeber: Ref.ObjectRef<ScheduledFuture<*>?>, val art: Int) : Runnable {
    override fun run() {
        try {
            klient.use { server.verwaltung.serverHolder.bearbeiten(it.inputStream, it.outputStream) }
        } finally {
            zeitgeber.element?.cancel(false)
            server.verbindungen.remove(klient)
        }
    }
}
