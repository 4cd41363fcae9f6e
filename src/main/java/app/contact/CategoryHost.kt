package app.contact

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Der Motor des Partner-Baums (partner.PartnerManager ist derselbe): sein Zustand ist der
 * Baumzustand der Ablage, seine Ereignisse ein Zustand mit dem jeweils letzten Ereignis.
 * Eine Instanz je Anwendung.
 */
class CategoryHost private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instanz: CategoryHost? = null

        @JvmStatic
        fun getInstance(context: Context): CategoryHost = synchronized(this) {
            // Wie die Ablage: ein neuer Anwendungskontext bekommt einen neuen Motor.
            instanz?.takeIf { it.context === context.applicationContext }
                ?: CategoryHost(context.applicationContext).also { instanz = it }
        }

        @JvmStatic
        fun get(context: Context): CategoryHost = getInstance(context)

        /** Die gekoppelten Bluetooth-Geräte, gelesen über den zuletzt geholten Motor. */
        internal fun currentEntries(): List<BluetoothZiel> = instanz?.loadBluetoothDevices().orEmpty()

        internal fun currentStatus(): List<BluetoothZiel> = currentEntries()
    }

    /** Die Ablage, deren Baumzustand der Motor liest und ändert (Aufrufer nennen sie auch store und treeState). */
    val ablage: Ablage = Ablage.hole(context)
    val store: Ablage get() = ablage
    val treeState: Ablage get() = ablage
    val speicher: Ablage get() = ablage

    /** Der LAN-Server; er läuft, solange der Baumdienst eingeschaltet ist. */
    val serverHolder = ServerHolder(this)

    /** Die eigene Identität aus dem Baumzustand, oder null, solange ihr Schlüssel fehlt. */
    fun identitaet(): EigeneIdentitaet? = ablage.baum.value.takeIf { it.geheim.isNotEmpty() }?.let {
        EigeneIdentitaet(it.kennung, "", it.oeffentlich, it.geheim, serverHolder.server?.let { s -> (s.socket as java.net.ServerSocket).localPort } ?: serverHolder.port)
    }

    private val ereignis = MutableStateFlow<Any?>(null)

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            ablage.baum.map { it.dienstAn }.distinctUntilChanged().collect { an ->
                if (an) runCatching { serverHolder.starte() }.onFailure { ereignis.value = it.message } else serverHolder.stoppe()
            }
        }
    }

    /** Ziel-Partner eines bestätigten Kontaktimports; null, solange keiner gewählt ist. */
    @Volatile
    var importTargetId: String? = null

    /** Die laufende Arbeit, die cancelPending abbricht. */
    @Volatile
    var runningJob: Job? = null

    /** Der Empfangslauf des aktuellen Threads (Schnellweg über den letzten Snapshot). */
    val receiveRun = ThreadLocal<ReceiveRun>()

    /** Der zuletzt gesicherte Empfangs-Snapshot. */
    @Volatile
    var receiveSnapshot: EmpfangSnapshot? = null

    fun state(): StateFlow<Baumzustand> = ablage.baum

    fun events(): StateFlow<Any?> = ereignis

    /** Meldet eine Nachricht als neuestes Ereignis. */
    fun showMessage(text: Int) {
        ereignis.value = context.getString(text)
    }

    fun findPartner(kennung: String): Partner? = ablage.baum.value.partner.firstOrNull { it.kennung == kennung }

    fun findePartner(kennung: String): Partner? = findPartner(kennung)

    /**
     * Löst eine Einladung ein (ihr Text, wie PartnerLinks ihn liest): ihr Einlader wird als Partner
     * eingetragen, der auf die Antwort wartet; ein schon bekannter behält seine Angaben.
     */
    fun lookup(einladung: String): PartnerEntry {
        val eintrag = Capabilities.parseInvite(einladung)
        val kennung = SyncStateUtils.parseFields(System.currentTimeMillis() / 1000, einladung)
            .getValue("einlader").jsonObject.getValue("kennung").jsonPrimitive.content
        ablage.aendereBaum { baum ->
            if (baum.partner.any { it.kennung == kennung }) baum
            else baum.copy(partner = baum.partner + Partner(kennung, name = eintrag.name, adresse = eintrag.contact.substringBeforeLast(':'),
                port = eintrag.contact.substringAfterLast(':').toInt(), oeffentlich = eintrag.number, wartet = true))
        }
        return eintrag
    }

    /** Bricht die laufende Arbeit ab. */
    fun cancelPending() {
        runningJob?.cancel()
        runningJob = null
    }

    /** Die mit diesem Gerät gekoppelten Bluetooth-Geräte; der Aufrufer prüft die Berechtigung. */
    @SuppressLint("MissingPermission")
    internal fun loadBluetoothDevices(): List<BluetoothZiel> {
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return emptyList()
        return adapter.bondedDevices.orEmpty().map { BluetoothZiel(it.address, it.name.orEmpty()) }
    }

    /** Schaltet den Bluetooth-Dienst des Baums ab. */
    fun stop() {
        ablage.aendereBaum { it.copy(bluetoothAn = false) }
    }
}
