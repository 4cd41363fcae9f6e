package io.gitlab.sylanor.magnolienotes

import android.app.Application
import androidx.work.Configuration
import app.contact.BluetoothServiceStarter
import app.contact.CategoryHost
import app.sync.ActionDispatcher
import app.sync.CrashMetadata
import app.sync.TextSanitizer
import app.sync.ValueSupplier
import app.deletion.toStartFehler
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Die Anwendung: lädt beim Start die Ablage und meldet Laden, Bereit oder Fehler; WorkManager startet mit ihr nach Bedarf. */
open class MagnolieApp : Application(), Configuration.Provider {
    companion object {
        @JvmStatic
        fun startFehlerArt(fehler: Throwable): StartFehlerArt = toStartFehler(fehler).art

        /** Ist der Motor des Baums bereit, läuft sein Dienst wieder, wenn der gespeicherte Baumzustand ihn eingeschaltet hat (ActionDispatcher 0). */
        @JvmStatic
        fun onHostReady(app: MagnolieApp, host: CategoryHost) {
            val baum = host.state().value
            if (baum.dienstAn) BluetoothServiceStarter.startBluetoothService(app, baum.bluetoothAn)
        }
    }

    private val steuerung = StartSteuerung()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile
    private var bereit = CompletableDeferred<Result<Unit>>()

    /** Der eine Startzustand, den StartupTaskLambda schreibt. */
    val startZustand: StateFlow<StartZustand> get() = steuerung.passwortZustand

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        absturzProtokoll()
        starten()
    }

    /**
     * Schreibt einen Absturz redigiert nach diagnostics/magnolie-crash.txt, das Einstellungen und
     * WLAN-Bericht lesen (der vorige wird zu .old), und reicht ihn dann weiter.
     */
    private fun absturzProtokoll() {
        val vorher = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, fehler ->
            runCatching {
                val datei = File(filesDir, "diagnostics/magnolie-crash.txt").apply { parentFile?.mkdirs() }
                if (datei.isFile) datei.renameTo(File(datei.path + ".old"))
                val metadaten = ValueSupplier(0).invoke() as CrashMetadata
                datei.writeText(TextSanitizer.redact("$metadaten\n${fehler.stackTraceToString()}"))
            }
            vorher?.uncaughtException(thread, fehler)
        }
    }

    /** Startet das Laden der Ablage; ein laufender Start wird nicht ein zweites Mal begonnen. */
    fun starten() {
        synchronized(steuerung) {
            if (steuerung.beschaeftigt) return
            steuerung.beschaeftigt = true
            steuerung.passwortZustand.value = StartZustand.Laden
            if (bereit.isCompleted) bereit = CompletableDeferred()
        }
        scope.launch(
            // Once the store is loaded, the tree's engine is ready (ActionDispatcher 0: its service runs again if stored on).
            block = StartupTaskLambda(
                { withContext(Dispatchers.IO) { Ablage.hole(this@MagnolieApp).lade(); CategoryHost.getInstance(this@MagnolieApp) } },
                steuerung,
                bereit,
                { host -> ActionDispatcher(0, this@MagnolieApp)(host) },
            ),
        )
    }

    /** Wartet auf das Ende des Starts; true, wenn er gelang. */
    suspend fun awaitReady(): Boolean = bereit.await().isSuccess
}
