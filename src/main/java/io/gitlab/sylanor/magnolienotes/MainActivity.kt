package io.gitlab.sylanor.magnolienotes

import alarm.AlarmHelper
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst
import main.LookupRegistry
import app.sync.MainActivityContent
import app.sync2.SyncService
import theme.HeaderColor
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.util.Base64

class MainActivity : ComponentActivity() {
    companion object

    // Ziele aus Benachrichtigungen und eigenen Sprungzielen.
    val showTask = mutableStateOf<String?>(null)
    val customTarget = mutableStateOf<Intent?>(null)
    val showTimeTracking = mutableStateOf(false)

    // Aus einem magnolie-pair:-Link gelesener Paarungstext.
    val pairingDeepLink = mutableStateOf<String?>(null)
    // Bestaetigter Paarungstext, der noch eingeloest werden muss.
    val confirmedPairing = mutableStateOf<String?>(null)

    // Launcher fuer die Anfrage der Benachrichtigungsberechtigung (ab Android 13).
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    /**
     * Wertet ein eingehendes [Intent] aus: eigenes Sprungziel,
     * Benachrichtigungsziel oder Paarungslink.
     */
    fun handleIntent(intent: Intent?) {
        // A resolved custom target takes precedence: the data Uri is cleared so it is not handled
        // again, and the notification and pairing checks are skipped.
        val ziel = LookupRegistry.resolve(this, intent)
        if (ziel != null) {
            customTarget.value = ziel
            intent?.data = null
            return
        }

        // Benachrichtigungsziele nur bei einfachen Starts ohne Daten-Uri
        if (intent?.data == null && intent?.action in listOf(null, Intent.ACTION_MAIN)) {
            showTask.value = intent?.getStringExtra("zeige_aufgabe")
            if (intent?.getBooleanExtra("zeige_zeiterfassung", false) == true) {
                showTimeTracking.value = true
            }
        }

        // Paarungslink der Form magnolie-pair:<Base64url-kodierter UTF-8-Text>
        val paarungstext = intent?.dataString?.let { dataString ->
            if (dataString.length in 15..8192 && dataString.startsWith("magnolie-pair:")) {
                // 14 is the length of "magnolie-pair:".
                val kodiert = dataString.substring(14)
                // Only the unpadded Base64url alphabet is accepted, so any padding, whitespace or
                // other character makes the link invalid.
                if (Regex("[A-Za-z0-9_-]+").matches(kodiert)) {
                    runCatching {
                        val bytes = Base64.getUrlDecoder()
                            .decode(kodiert + "=".repeat((4 - kodiert.length % 4) % 4))
                        // REPORT makes invalid UTF-8 throw instead of inserting replacement
                        // characters, so runCatching turns it into null.
                        val action = CodingErrorAction.REPORT
                        Charsets.UTF_8.newDecoder()
                            .onMalformedInput(action)
                            .onUnmappableCharacter(action)
                            .decode(ByteBuffer.wrap(bytes))
                            .toString()
                    }.getOrNull()
                } else {
                    null
                }
            } else {
                null
            }
        }
        if (paarungstext != null) {
            pairingDeepLink.value = paarungstext
            // Einmal verbraucht
            intent?.data = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(HeaderColor.Background.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(HeaderColor.Background.toArgb()),
        )

        // Nach einer Neuerstellung (etwa einer Drehung) wird das Intent nicht
        // erneut ausgewertet, sondern der gesicherte Zustand wiederhergestellt.
        val dreheInFreigabe = savedInstanceState?.getBoolean("qr_link_verbraucht") != true
        if (dreheInFreigabe) {
            handleIntent(intent)
        } else {
            // On restore, only the task target is read from the intent again. The time tracking
            // flag comes from the bundle.
            if (intent?.data == null && intent?.action in listOf(null, Intent.ACTION_MAIN)) {
                showTask.value = intent?.getStringExtra("zeige_aufgabe")
            }
            pairingDeepLink.value = savedInstanceState?.getString("qr_paarung")
            confirmedPairing.value = savedInstanceState?.getString("qr_paarung_bestaetigt")
            // The saved intent is resolved again, so it becomes null if it no longer resolves.
            customTarget.value = LookupRegistry.resolve(
                this,
                savedInstanceState?.getParcelable<Intent>("custom_ziel"),
            )
            showTimeTracking.value =
                savedInstanceState?.getBoolean("zeige_zeiterfassung", false) ?: false
        }

        setContent {
            MainActivityContent(this@MainActivity, 1)(G.p_2.of(currentComposer), 0)
        }
    }

    override fun onNewIntent(absicht: Intent) {
        super.onNewIntent(absicht)
        // Den noch nicht gesicherten Entwurf sichern, bevor das neue Ziel
        // uebernommen wird
        speichereEntwurf()
        setIntent(absicht)
        handleIntent(absicht)
    }

    override fun onResume() {
        super.onResume()
        // Erst nach erfolgreichem Start auf Ablage und Dienste zugreifen
        if ((application as MagnolieApp).startZustand.value == StartZustand.Bereit) {
            runCatching { SyncService.getInstance(this).startPeriodicSync() }
            runCatching {
                ZeitDienst.synchronisiereDienst(
                    this,
                    Ablage.hole(this).bestand.value.zeiterfassung,
                )
            }
        }
    }

    override fun onSaveInstanceState(zustand: Bundle) {
        speichereEntwurf()
        // Das Intent gilt als verbraucht, damit es nach einer Drehung nicht
        // erneut ausgewertet wird.
        zustand.putBoolean("qr_link_verbraucht", true)
        // Null values are not stored, and getString then gives null on restore, which keeps the
        // empty state.
        pairingDeepLink.value?.let { zustand.putString("qr_paarung", it) }
        // Bestaetigte Paarung sichern, damit sie eine Drehung nicht verliert
        confirmedPairing.value?.let { zustand.putString("qr_paarung_bestaetigt", it) }
        customTarget.value?.let { zustand.putParcelable("custom_ziel", it) }
        zustand.putBoolean("zeige_zeiterfassung", showTimeTracking.value)
        super.onSaveInstanceState(zustand)
    }

    override fun onStop() {
        speichereEntwurf()
        super.onStop()
    }

    /**
     * Sichert den Entwurf der Ablage, sobald der Start abgeschlossen ist, und
     * zeigt Fehler dabei als Hinweis an.
     */
    fun speichereEntwurf() {
        // Before startup is Bereit there is no draft to save. Errors only raise a toast and are
        // never rethrown.
        if ((application as MagnolieApp).startZustand.value == StartZustand.Bereit) {
            runCatching { Ablage.hole(this).sichereEntwurf() }
                .onFailure { Toast.makeText(this, ErrorFormatter.format(this, it), Toast.LENGTH_LONG).show() }
        }
    }

}
