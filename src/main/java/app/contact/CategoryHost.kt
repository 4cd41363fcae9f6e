package app.contact

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Sendung
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import android.provider.ContactsContract.RawContacts
import app.sync.ActionDispatcher
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.long
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import app.crypto.codec.MagnolieEncoder
import app.sync2.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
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

    /** Der Bluetooth-Server (ActionInvoker Art 0); er läuft, solange Baumdienst und sein Bluetooth eingeschaltet sind. */
    val bluetoothServer = BluetoothServer(this)

    /** Die eigene Identität aus dem Baumzustand, oder null, solange ihr Schlüssel fehlt. */
    fun identitaet(): EigeneIdentitaet? = ablage.baum.value.takeIf { it.geheim.isNotEmpty() }?.let {
        EigeneIdentitaet(it.kennung, it.name, it.oeffentlich, it.geheim, serverHolder.server?.let { s -> (s.socket as java.net.ServerSocket).localPort } ?: serverHolder.port)
    }

    fun identity(): EigeneIdentitaet? = identitaet()

    fun selfIdentity(): EigeneIdentitaet? = identitaet()

    private val ereignis = MutableStateFlow<Any?>(null)

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            ablage.baum.map { it.dienstAn }.distinctUntilChanged().collect { an ->
                if (an) runCatching { serverHolder.starte() }.onFailure { ereignis.value = it.message } else serverHolder.stoppe()
            }
        }
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            ablage.baum.map { it.dienstAn && it.bluetoothAn }.distinctUntilChanged().collect { an ->
                if (an) runCatching { bluetoothServer.starte() }.onFailure { ereignis.value = it.message } else bluetoothServer.stoppe()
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

    /** A partner's message into the inbox (PeerActionLambda kind 3: the art of its content, sender, name, content; the newest 500). */
    fun receive(message: JsonObject, peerId: String) {
        val stueck = app.sync.PeerActionLambda(3, (message["art"] as? JsonPrimitive)?.contentOrNull.orEmpty(), peerId, findPartner(peerId)?.name.orEmpty(), message)
        ablage.aendereBaum { stueck(it) as Baumzustand }
    }

    fun state(): StateFlow<Baumzustand> = ablage.baum

    fun events(): StateFlow<Any?> = ereignis

    /** Leert die Meldungen (ContactList.beiMeldungenLeeren unter dem Fehlerbanner). */
    fun meldungenLeeren() {
        ereignis.value = null
    }

    // Die Partner-Sitzungen (app.ui.LoadNotesStep, der Motor als SyncDienst): sie laufen, solange der Baumdienst an ist.
    val aktiv: () -> Boolean = { ablage.baum.value.dienstAn }

    fun eigeneIdentitaet(): EigeneIdentitaet? = identitaet()

    // Die Auswahl, der geöffnete und der bearbeitete Eintrag der Partnerseite und ihr Zustand (ListResetter,
    // ResetStateAction); was sie halten, sagt keine Datei.
    @JvmField
    val selection: androidx.compose.runtime.MutableState<List<Any?>> = androidx.compose.runtime.mutableStateOf(emptyList())

    @JvmField
    var openedEntry: Any? = null

    @JvmField
    var editedEntry: Any? = null

    @JvmField
    val uiState: androidx.compose.runtime.MutableState<Any?> = androidx.compose.runtime.mutableStateOf(app.sync.ListResetter(this, 1)())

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

    /**
     * Holt die Identität der Installation an [adresse] ("Host" oder "Host:Port", sonst der Standardport) von ihrem
     * LAN-Server (ServerHolder, /magnolie/v1/identitaet) und trägt sie wie [lookup] als Partner ein, der auf die
     * Bestätigung der Paarung wartet; ein schon bekannter behält seine Angaben.
     */
    fun fetch(adresse: String): Partner = adresse.trim().let {
        if (':' in it) fetch(it.substringAfterLast(':').toInt(), it.substringBeforeLast(':')) else fetch(8737, it)
    }

    /** Fragt das gefundene Gerät an [adresse]:[port] (appColors) wie [fetch]. */
    fun fetch(port: Int, adresse: String): Partner =
        trageEin(PartnerVerbindung(adresse, port).open(5000, buildJsonObject { put("magnolie", "baum-1") }, "/magnolie/v1/identitaet"), adresse, port, "")

    /** Wie [fetch] über Bluetooth (connectPeer): den Partner nennt der Bluetooth-Server des gekoppelten Geräts [geraet]. */
    @SuppressLint("MissingPermission")
    fun fetchBluetooth(geraet: String): Partner {
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: throw AppException("Bluetooth ist nicht verf\u00fcgbar.", 0)
        val (status, antwort) = adapter.getRemoteDevice(geraet).createRfcommSocketToServiceRecord(BluetoothServer.DIENST).use {
            it.connect()
            PartnerVerbindung.austausch(it.inputStream, it.outputStream, geraet, JsonEncoder.encode(buildJsonObject { put("magnolie", "baum-1") }), "/magnolie/v1/identitaet")
        }
        if (status != 200) throw sicherheit.SessionException("Die Gegenstelle hat die Anfrage abgelehnt ($status).", status)
        return trageEin(JsonEncoder.json.parseToJsonElement(String(antwort, Charsets.UTF_8)).jsonObject, "", 8737, geraet)
    }

    private fun trageEin(identitaet: JsonObject, adresse: String, port: Int, geraet: String): Partner {
        fun text(feld: String) = identitaet.getValue(feld).jsonPrimitive.content
        val kennung = text("kennung")
        ablage.aendereBaum { baum ->
            if (baum.partner.any { it.kennung == kennung }) baum
            else baum.copy(partner = baum.partner + Partner(kennung, name = text("name"), oeffentlich = text("oeffentlich"), adresse = adresse,
                port = port, bluetooth = geraet, wartet = true))
        }
        return findPartner(kennung)!!
    }

    /**
     * Entfernt die Freigabe [freigabeId] von ihrer Notiz (ShareResultLambda über deleteEntry); was die beiden Schalter
     * ändern, sagt keine Datei.
     */
    fun deleteEntry(freigabeId: String, erstes: Boolean, zweites: Boolean) {
        val notiz = ablage.notizen().firstOrNull { it.baumFreigabe?.id == freigabeId } ?: throw AppException("Diese Freigabe gibt es nicht mehr.", 0)
        ablage.setzeNotiz(notiz.copy(baumFreigabe = null))
    }

    /**
     * Die Kontakt-Kategorie des Partners [kennung] (ToastCoroutine): eine Kontaktgruppe mit seinem Namen, angelegt,
     * wenn sie fehlt, in die die von ihm übernommenen Kontakte (kontaktSpuren) kommen.
     */
    fun applyText(kennung: String) {
        val partner = findPartner(kennung) ?: throw AppException("Diesen Partner gibt es nicht mehr.", 0)
        val titel = partner.name.ifBlank { partner.fallbackName() }
        val resolver = context.contentResolver
        val gruppe = resolver.query(android.provider.ContactsContract.Groups.CONTENT_URI, arrayOf(android.provider.ContactsContract.Groups._ID),
            android.provider.ContactsContract.Groups.TITLE + "=? AND " + android.provider.ContactsContract.Groups.DELETED + "=0", arrayOf(titel), null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null }
            ?: android.content.ContentUris.parseId(resolver.insert(android.provider.ContactsContract.Groups.CONTENT_URI,
                android.content.ContentValues().apply { put(android.provider.ContactsContract.Groups.TITLE, titel) })!!)
        val mitglied = android.provider.ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
        for (spur in ablage.baum.value.kontaktSpuren.filter { it.partner == kennung && it.rawContactId > 0 }) {
            resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, android.content.ContentValues().apply {
                put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, spur.rawContactId)
                put(android.provider.ContactsContract.Data.MIMETYPE, mitglied)
                put(android.provider.ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, gruppe)
            })
        }
    }

    /**
     * Schaltet den Bluetooth-Dienst des Baums (PermissionActionHandler Art 0 über loadEntries): an startet ihn und gibt
     * die gekoppelten Geräte, aus schaltet ihn ab (ToggleServiceCoroutine).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun listEntries(an: Boolean, context: Context): List<BluetoothZiel> =
        app.sync.ToggleServiceCoroutine(an, context, this)(CoroutineScope(kotlin.coroutines.coroutineContext)) as List<BluetoothZiel>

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

    /** Legt [inhalt] als Sendung der Art [art] an den Partner [kennung] ins Postfach (MailboxAction Art 0). */
    fun senden(kennung: String, art: String, inhalt: JsonObject): Sendung {
        val sendung = Sendung(Ablage.kennung(), kennung, art, String(JsonEncoder.encode(inhalt), Charsets.UTF_8), ablage.baum.value.syncEpoch)
        ablage.aendereBaum(MailboxAction(sendung, 0))
        return sendung
    }

    /**
     * Zählt die Sendungen der Art [art] im Postfach, die den Eintrag [id] tragen, an die Partner in [partner]
     * (alle, wenn leer): was der Wisch-Abgleich noch zustellt (ExistsCheckCoroutine).
     */
    fun countEntries(art: String, id: String, partner: List<Any>): Int =
        ablage.baum.value.postfach.count { it.art == art && id in it.inhalt && (partner.isEmpty() || it.partnerKennung in partner) }

    /**
     * Stellt höchstens [grenze] Sendungen des Postfachs ihren Partnern über das LAN zu. Eine
     * quittierte verlässt das Postfach (PartnerSyncUpdate); eine, deren Quittung nicht stimmt, wird
     * markiert (MailboxAction Art 1); eine unzustellbare bleibt für den nächsten Lauf. Gibt die Zahl
     * der quittierten.
     */
    @Synchronized
    fun probe(grenze: Int): Int {
        val eigen = identitaet() ?: return 0
        val generation = ablage.baumVersandGeneration()
        var quittiert = 0
        for (sendung in ablage.baum.value.postfach.take(grenze)) {
            val partner = findPartner(sendung.partnerKennung) ?: continue
            val inhalt = JsonEncoder.json.parseToJsonElement(sendung.inhalt) as JsonObject
            val ergebnis = MagnolieEncoder.sendMessage(eigen, partner, sendung.art, inhalt, sendung.id, PartnerVerbindung(partner.adresse, partner.port), null)
            if (ergebnis.gelungen) {
                ablage.aendereBaum(PartnerSyncUpdate(sendung, generation, this, partner))
                // The partner's last contact and the sent counter (SyncStateUpdate mode 0).
                ablage.aendereBaum { SyncStateUpdate(sendung, generation, this, partner, kotlin.jvm.internal.Ref.ObjectRef<SyncResult>().apply { element = ergebnis })(it) as Baumzustand }
                quittiert++
            } else if (ergebnis.unsicher) {
                ablage.aendereBaum(MailboxAction(sendung, 1))
            }
        }
        return quittiert
    }

    /**
     * Gleicht die Aufgabe [aufgabeId] mit ihren Partnern ab (standPartner und delegiertAn, soweit
     * bestätigt): jeder bekommt sie als Sendung "aufgabe", [replaceExisting] ersetzt seine Fassung,
     * [notifyTask] lässt ihn benachrichtigen; dann wird das Postfach zugestellt.
     */
    fun sync(aufgabeId: String, replaceExisting: Boolean, notifyTask: Boolean) {
        val aufgabe = ablage.aufgaben().firstOrNull { it.id == aufgabeId } ?: return
        val inhalt = buildJsonObject {
            put("aufgabe", JsonEncoder.json.encodeToJsonElement(Aufgabe.serializer(), aufgabe))
            put("ersetzen", replaceExisting)
            put("benachrichtigen", notifyTask)
        }
        (aufgabe.standPartner + aufgabe.delegiertAn).filter { findPartner(it)?.bestaetigt == true }.distinct()
            .forEach { senden(it, "aufgabe", inhalt) }
        probe(64)
    }

    /**
     * Gleicht alles mit dem Partner [kennung] ab (beiAllesSynchronisieren, die Karte "jetzt austauschen"): der Plan des
     * [SyncPlanner] gibt ihm jede Notiz frei (gespeichert mit der Freigabe) und sendet sie als "notiz" oder "notiz_sync", dazu
     * jede eigene Aufgabe als "aufgabe", alle mit der Kennung dieses Laufs ("syncLauf", wie TaskActionLambda Art 3 sie beim
     * Empfang liest), und die Bitte um Abgleich; dann wird das Postfach zugestellt. Gibt die Zahl der quittierten Sendungen.
     * Die stets gesandte Bitte ist geraten.
     */
    fun allesSynchronisieren(kennung: String): Int {
        val eigen = identitaet() ?: throw AppException("Die eigene Identit\u00e4t fehlt noch.", 0)
        findPartner(kennung) ?: throw AppException("Diesen Partner gibt es nicht mehr.", 0)
        val plan = SyncPlanner.buildSyncPlan(ablage.notizen(), ablage.aufgaben(), kennung, eigen.kennung, System.currentTimeMillis(), true)
        val lauf = java.util.UUID.randomUUID().toString()
        for ((notiz, art) in plan.notizen) {
            ablage.setzeNotiz(notiz)
            sendeNotiz(kennung, art, notiz, lauf)
        }
        for (aufgabe in plan.aufgaben) senden(kennung, "aufgabe", JsonObject(AttachmentUtils.taskMessage(aufgabe, eigen.kennung) + ("syncLauf" to JsonPrimitive(lauf))))
        if (plan.syncAnfrage) ablage.aendereBaum(MailboxAction(SyncStateUtils.syncMessage(kennung, ablage.baum.value.syncEpoch), 0))
        return probe(ablage.baum.value.postfach.size)
    }

    /** Eine Notiz an [kennung] als Sendung der [art]: "notiz" und "von" (wie AttachmentUtils.taskMessage, geraten), im Lauf [lauf]. */
    private fun sendeNotiz(kennung: String, art: String, notiz: Notiz, lauf: String?) = senden(kennung, art, buildJsonObject {
        put("notiz", JsonEncoder.json.encodeToJsonElement(Notiz.serializer(), notiz))
        put("von", ablage.baum.value.kennung)
        lauf?.let { put("syncLauf", it) }
    })

    /**
     * Gleicht die Notiz [notizId] über ihre Baum-Freigabe mit deren Partnern ab (soweit bestätigt): jeder bekommt sie, wie
     * SyncPlanner.prepareNote sie für ihn vorbereitet, als Sendung ihrer Art ("notiz", an schon Freigegebene "notiz_sync");
     * die Notiz wird mit der Freigabe gesichert, dann wird das Postfach zugestellt.
     */
    fun teileNotiz(notizId: String) {
        var notiz = ablage.notizen().firstOrNull { it.id == notizId } ?: return
        for (kennung in notiz.baumFreigabe?.partner.orEmpty().filter { findPartner(it)?.bestaetigt == true }) {
            val vorbereitet = SyncPlanner.prepareNote(notiz, kennung, ablage.baum.value.kennung, System.currentTimeMillis())
            notiz = vorbereitet.notiz
            sendeNotiz(kennung, vorbereitet.art, notiz, null)
        }
        ablage.setzeNotiz(notiz)
        probe(64)
    }

    /**
     * Die Einladung dieses Geräts, wie Capabilities.parseInvite sie liest: Kennung, Name und
     * öffentlicher Schlüssel, die eigene LAN-Adresse mit dem Port des Servers, gültig einen Tag
     * (gueltigBis in Sekunden). Fehlt die eigene Identität noch, wird ihr Schlüsselpaar angelegt.
     */
    fun pairingJson(): String {
        if (identitaet() == null) {
            val (geheim, oeffentlich) = sicherheit.Crypto.ephemeralKeyPair()
            ablage.aendereBaum { if (it.geheim.isEmpty()) it.copy(oeffentlich = sicherheit.Crypto.encode(oeffentlich), geheim = sicherheit.Crypto.encode(geheim)) else it }
        }
        val eigen = identitaet()!!
        val adresse = lanAdresse() ?: throw AppException("Dieses Ger\u00e4t hat keine Adresse im lokalen Netz.", 0)
        return buildJsonObject {
            put("einlader", eigen.toJson())
            put("ziel", buildJsonObject { put("adresse", adresse.hostAddress); put("port", eigen.port) })
            put("gueltigBis", System.currentTimeMillis() / 1000 + 86400)
        }.toString()
    }

    /** Die eigene Adresse im lokalen Netz (die der Einladung, die Basis-URL der Partnerseite), oder null. */
    fun lanAdresse(): java.net.InetAddress? = java.net.NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
        .firstOrNull { app.sync2.isLanAddress(it) }

    /**
     * Übernimmt eine im Eingang angenommene Sendung des Partners [kennung] (AppActionFunction Art 8) nach ihrer Art:
     * eine "aufgabe" (wie [sync] und AttachmentUtils.taskMessage sie senden) kommt als fremde Aufgabe zu den Aufgaben
     * (herkunft der Partner, vonZweig sein [name], fremdId ihre Kennung beim Partner); eine von ihm schon übernommene
     * ersetzt sie nur, wenn die Sendung "ersetzen" sagt. Eine "kontakt_sync" bringt Kontaktkarten ("karten": je
     * freigabeId, version, quelle und der Kontakt als KontaktDaten; wie die Kontaktlöschung sie nennt, geschrieben von keiner
     * Datei) in den Kontakt-Eingang, wo die Prüfung sie zeigt: eine Karte derselben Freigabe ersetzt die frühere, eine
     * schon abgelehnte (derselbe Fingerabdruck) bleibt draußen. Andere Arten baut keine Datei: sie werden abgelehnt und
     * bleiben im Eingang. Was [acceptRequest] ändert, sagt keine Datei.
     */
    fun importContact(kennung: String, name: String, payloadJson: JsonObject, acceptRequest: Boolean) {
        if ((payloadJson["art"] as? JsonPrimitive)?.content == "kontakt_sync") {
            val karten = payloadJson.getValue("karten").jsonArray.map { it.jsonObject }.map { k ->
                KontaktEingang(k.getValue("freigabeId").jsonPrimitive.content, kennung, k.getValue("version").jsonPrimitive.long,
                    k.getValue("quelle").jsonPrimitive.content, k.getValue("kontakt").toString(), System.currentTimeMillis())
            }
            ablage.aendereBaum { baum ->
                baum.copy(kontaktEingang = ContactListOps.kontaktEingangOhneEintrag(baum.kontaktEingang, karten) + karten.filterNot { k ->
                    baum.kontaktAblehnungen.any { it.partnerId == kennung && it.freigabeId == k.freigabeId && it.fingerabdruck == KontaktMatcher.fingerabdruck(k.inhalt) }
                })
            }
            return
        }
        if ((payloadJson["art"] as? JsonPrimitive)?.content != "aufgabe") throw AppException("Diese Sendung kann nicht \u00fcbernommen werden.", 0)
        val aufgabe = JsonEncoder.json.decodeFromJsonElement(Aufgabe.serializer(), payloadJson.getValue("aufgabe"))
        val vorhanden = ablage.aufgaben().firstOrNull { it.herkunft == kennung && it.fremdId == aufgabe.id }
        if (vorhanden != null && (payloadJson["ersetzen"] as? JsonPrimitive)?.booleanOrNull != true) return
        ablage.setzeAufgabe(aufgabe.copy(id = vorhanden?.id ?: Ablage.kennung(), herkunft = kennung, vonZweig = name, fremdId = aufgabe.id))
    }

    /**
     * Die Kontaktgruppen der Karten des Partners [partner] im Kontakt-Eingang (AppActionFunction Art 11, die Prüfung); die
     * Karten die älteste zuerst, dann nach Quelle (ChainedComparator 1 über SortComparator 2).
     */
    @Suppress("UNCHECKED_CAST")
    fun kontoEintraege(partner: String): List<KontaktGruppe> = kontaktUebernahme(ablage.baum.value.kontaktEingang.filter { it.partnerId == partner }
        .sortedWith(ChainedComparator(1, SortComparator(2)) as Comparator<KontaktEingang>)).transfers.map { it.gruppe }

    // Die Kontaktkarten der Partner: ihre Gruppen, wie die Prüfung (ComposeScreenLambda Art 2) sie zeigt, und ihre Übernahme
    // ins Adressbuch.

    /** Die Partner mit Karten im Kontakt-Eingang (AppActionFunction Art 5). */
    fun kontaktPartner(): List<String> = ablage.baum.value.kontaktEingang.map { it.partnerId }.distinct()

    /**
     * Die Übernahme der Karten [karten], je Kontaktgruppe eine: je Partner die Karten desselben Namens
     * (MagnolieEncoder.displayName), ihr Kontakt der der ersten, von den weiteren ergänzt. Ihre Ziele im Adressbuch sind
     * stark die Kontakte, in die eine ihrer Karten schon einging (KontaktSpur), sonst schwach die desselben Namens.
     * Konflikte sind die Felder, in denen Karten und schwache Ziele voneinander abweichen; eine Gruppe mit Konflikten ist
     * KONFLIKT, eine mit schwachen Zielen PRUEFEN, jede andere SICHER, und zusammenführbar ist sie mit genau einem Ziel,
     * in das sie dann vorausgewählt geht (sonst als neuer Kontakt).
     */
    fun kontaktUebernahme(karten: List<KontaktEingang>): TimeEntryInputHolder {
        val adressbuch = adressbuch()
        val spuren = ablage.baum.value.kontaktSpuren
        return TimeEntryInputHolder(karten.groupBy { it.partnerId to MagnolieEncoder.displayName(daten(it)) }.mapTo(ArrayList()) { (schluessel, gruppe) ->
            val (partner, name) = schluessel
            val kontakt = gruppe.map(::daten).reduce { basis, neu -> KontaktMatcher.mergeDaten(neu, basis) }
            val ziele = spuren.filter { s -> s.partner == partner && gruppe.any { it.freigabeId == s.freigabeId } }
                .mapNotNull { s -> adressbuch.firstOrNull { s.rawContactId in it.rawContactIds } }.distinct().map { KontaktZiel(it, true) }
                .ifEmpty { adressbuch.filter { MagnolieEncoder.displayName(it.details) == name }.map { KontaktZiel(it, false) } }
            val konflikte = konfliktFelder.mapNotNull { (feld, wert) ->
                (gruppe.map(::daten) + ziele.filterNot { it.isStark }.map { it.kontakt.details }).map(wert).filter { it.isNotBlank() }.distinct()
                    .takeIf { it.size > 1 }?.let { ContactConflictChoice(feld, it) }
            }
            val art = if (konflikte.isNotEmpty()) ContactStatus.KONFLIKT else if (ziele.any { !it.isStark }) ContactStatus.PRUEFEN else ContactStatus.SICHER
            ContactTransfer(KontaktGruppe("$partner:${gruppe.first().freigabeId}", partner, gruppe, kontakt, art, konflikte, ziele.size == 1),
                ArrayList(ziele), gruppe.maxOf { it.eingegangenAm }, if (ziele.size == 1) ContactPreset.ERSETZEN else ContactPreset.NEU)
        })
    }

    /** Die Wahl für [uebernahme]: als neuer Kontakt mit [neu], sonst die vorausgewählte, mit ihrem einzigen Ziel. */
    fun kontaktWahl(uebernahme: ContactTransfer, neu: Boolean): ContactSelection = ContactSelection(uebernahme.gruppe.id,
        if (neu) ContactPreset.NEU else uebernahme.vorauswahl ?: ContactPreset.NEU, uebernahme.ziele.singleOrNull()?.kontakt?.rawContactId)

    /** Nimmt die Karten [karten] an: jede ihrer Gruppen geht, wie vorausgewählt, ins Adressbuch (AppActionFunction Arten 5, 6). */
    fun kontakteAnnehmen(karten: List<KontaktEingang>) {
        val vorschau = kontaktUebernahme(karten)
        kontakteUebernehmen(vorschau, vorschau.transfers.map { kontaktWahl(it, false) })
    }

    /**
     * Übernimmt die Gruppen von [vorschau], für die [auswahl] entscheidet (ShowErrorCoroutine): NEU legt ihren Kontakt neu an,
     * ERSETZEN schreibt ihn über das gewählte Ziel (seine Felder vor denen des Ziels, Listen vereint, Gruppen und Foto bleiben;
     * der Stand davor geht ins Journal), NEUESTE ebenso, aber nur, wo der Stand des Partners neuer ist. Die Karten jeder
     * entschiedenen Gruppe verlassen den Eingang und hinterlassen ihre Spur zum Kontakt.
     */
    fun kontakteUebernehmen(vorschau: TimeEntryInputHolder, auswahl: List<ContactSelection>) {
        val writer = ContactWriter(context)
        for (uebernahme in vorschau.transfers) {
            val gruppe = uebernahme.gruppe
            val wahl = auswahl.firstOrNull { it.gruppe == gruppe.id } ?: continue
            val ziel = uebernahme.ziele.firstOrNull { wahl.rawId in it.kontakt.rawContactIds }?.takeIf { wahl.entscheidung != ContactPreset.NEU }
            val rawId = when {
                ziel == null -> writer.write(gruppe.kontakt, null)
                wahl.entscheidung == ContactPreset.NEUESTE && !isEligible(uebernahme, ziel) -> ziel.kontakt.rawContactId
                else -> {
                    val alt = writer.captureRows("import", listOf(ziel.kontakt.rawContactId)).single()
                    JournalWriter.getInstance(context).record("contact-import", "contact-import:${gruppe.id}", listOf(alt))
                    writer.write(KontaktMatcher.mergeDaten(ziel.kontakt.details, gruppe.kontakt), alt)
                }
            }
            val lookupKey = writer.readContact(rawId)?.lookupKey.orEmpty()
            ablage.aendereBaum { baum ->
                gruppe.karten.fold(baum.copy(kontaktEingang = ContactListOps.kontaktEingangOhneEintrag(baum.kontaktEingang, gruppe.karten))) { stand, karte ->
                    ActionDispatcher(7, KontaktSpur(lookupKey, rawId, karte.freigabeId, karte.version, karte.quelle,
                        KontaktMatcher.fingerabdruck(karte.inhalt), karte.partnerId, MagnolieEncoder.displayName(gruppe.kontakt)))(stand) as Baumzustand
                }
            }
        }
    }

    private fun daten(karte: KontaktEingang): KontaktDaten = JsonEncoder.json.decodeFromString(KontaktDaten.serializer(), karte.inhalt)

    /** Die Kontakte des Adressbuchs, ihre Rohkontakte zu je einem zusammengefasst; ohne Zugriff keine. */
    private fun adressbuch(): List<AndroidContact> = runCatching {
        val writer = ContactWriter(context)
        val roh = context.contentResolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID), RawContacts.DELETED + "=0", null, RawContacts._ID)
            ?.use { c -> buildList { while (c.moveToNext()) add(c.getLong(0)) } }.orEmpty()
        ContactSync.mergeRecords(ArrayList(roh.mapNotNull(writer::readContact)))
    }.getOrDefault(emptyList())

    /** Die Felder eines Kontakts, deren abweichende Werte die Prüfung als Konflikt zeigt, unter ihren Namen. */
    private val konfliktFelder = listOf<Pair<String, (KontaktDaten) -> String>>(
        "firma" to { it.firma }, "geburtstag" to { it.geburtstag }, "jubilaeum" to { it.jubilaeum },
        "anzeigename" to { it.anzeigename }, "notiz" to { it.notiz },
    )

    // Was die Dateien der Partnerseite (app.sync) beim Motor aufrufen.

    /**
     * Prüft eine Einladung (ihr Text, wie Capabilities.parseInvite ihn liest) für den Paarungsdialog
     * (LoadDataCoroutine) und gibt sie als dessen Angebot zurück. Was die beiden Schalter ändern, sagt keine Datei.
     */
    fun process(einladung: String, erstes: Boolean, zweites: Boolean): LoadedData = einladung.also { Capabilities.parseInvite(it) }

    /** Schaltet den Bluetooth-Dienst des Baums ab. */
    fun stop() {
        ablage.aendereBaum { it.copy(bluetoothAn = false) }
    }

    // Die Kontaktlöschung an Partner (DeleteSuggestionTask):
    /** Legt [inhalt] als Sendung der Art [art] an den Partner [kennung] ins Postfach; mit [sofort] wird es gleich zugestellt. */
    fun sendeAnPartner(kennung: String, art: String, inhalt: JsonObject, sofort: Boolean): Sendung =
        senden(kennung, art, inhalt).also { if (sofort) probe(64) }

    /** Stellt höchstens [grenze] Sendungen des Postfachs zu (wie [probe]). */
    fun aktualisiere(grenze: Int): Int = probe(grenze)
}

/** Der Motor unter dem Namen, unter dem PartnerSyncUpdate ihn hält (sein store ist die Ablage). */
typealias ActionCallback = CategoryHost
