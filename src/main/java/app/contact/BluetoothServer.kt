package app.contact

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import io.gitlab.sylanor.magnolienotes.R
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * Der Bluetooth-Server des Baums, wie ServerContext der des LAN: ob er läuft, sein RFCOMM-Server-Socket, die offenen
 * Verbindungen, der Planer, der jede nach 10 s schließt, und die Arbeiter (D1.b_2), die ihre Anfrage wie der
 * LAN-Server beantworten. Die Annahme ist ActionInvoker Art 0; der Motor startet ihn, solange Baumdienst und sein
 * Bluetooth an sind.
 */
class BluetoothServer(val verwaltung: CategoryHost) {
    companion object {
        /** Der Dienst des Baums, unter dem beide Installationen einander finden; keine Datei nennt einen. */
        val DIENST: UUID = UUID.fromString("3c6f0a52-8e1d-4b7a-9f24-6d05c1e8b937")
    }

    val aktiv = AtomicBoolean(false)

    @Volatile
    var serverSocket: BluetoothServerSocket? = null

    val verbindungen: MutableSet<BluetoothSocket> = ConcurrentHashMap.newKeySet()

    val planer = ScheduledThreadPoolExecutor(1, NamedDaemonThreadFactory(1)).apply { removeOnCancelPolicy = true }

    val arbeiter = ThreadPoolExecutor(0, 4, 30, TimeUnit.SECONDS, SynchronousQueue()) { r -> Thread(r, "baum-bluetooth").apply { isDaemon = true } }

    @Synchronized
    @SuppressLint("MissingPermission")
    fun starte() {
        if (aktiv.get()) return
        val adapter = verwaltung.context.getSystemService(BluetoothManager::class.java)?.adapter ?: return
        serverSocket = adapter.listenUsingRfcommWithServiceRecord(verwaltung.context.getString(R.string.magnolie_notes), DIENST)
        aktiv.set(true)
        thread(isDaemon = true, name = "baum-bluetooth-annahme") { ActionInvoker(0, this)() }
    }

    @Synchronized
    fun stoppe() {
        aktiv.set(false)
        runCatching { serverSocket?.close() }
        serverSocket = null
        verbindungen.forEach { runCatching { it.close() } }
    }
}

/** Name und Kennung eines Partners (ActionInvoker Art 1). */
data class PartnerDaten(val name: String, val kennung: String)

/**
 * Der Zustand der Partnerseite (CategoryHost.uiState, ListResetter Art 1): ihre Auswahl und der Rückruf, der
 * übernimmt (ContactImportHandler Art 3).
 */
class LazyFlow(@JvmField val uebernehmen: (Any?, Any?) -> Unit) {
    @JvmField
    var selection: Any? = null
}

/** Der Kanal, über den ein Paarungsweg (Paarungsweg) einen Partner erreicht: seine Verbindung. */
typealias Kanalanker = ChannelSession

/** Ein Listeneintrag, nach seinem Namen sortiert (SortComparator Art 0). */
class ListenEintrag(val name: String)

/** Eine Eintragszeile, nach ihrem Inhalt sortiert (SortComparator Art 3). */
class Eintragszeile(val inhalt: String)
