package app.contact

import app.sync2.JsonEncoder
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import sicherheit.Crypto
import sync.Receipts
import utils.Toolkit

/**
 * Der LAN-Server des Baums: nimmt auf [port] die HTTP-POSTs der Partner an (ListenerTask Art 0,
 * je Verbindung TaskRunnable Art 0) und beantwortet sie in [bearbeiten]; PartnerVerbindung ist
 * seine Gegenseite. Er läuft, solange der Baumdienst eingeschaltet ist (Baumzustand.dienstAn).
 */
class ServerHolder(val verwaltung: CategoryHost) {
    companion object {
        /**
         * Der Text der UDP-Entdeckungsanfrage (die Suche, [suche], sendet ihn, ListenerTask Art 1 antwortet darauf); keine
         * Datei nennt ihn, daher bleibt er leer: beide Seiten sind dieselbe App und stimmen darin überein.
         */
        @JvmField
        val ENTDECKUNG = ByteArray(0)

        /** Höchstens 40 MiB je Anfrage, wie je Bluetooth-Rahmen. */
        const val MAX_LAENGE = 41943040
    }

    /** Der Port, auf dem der Server lauscht; 0 wählt einen freien (Tests). */
    @Volatile
    var port: Int = 8737

    /** Höchstdauer einer ganzen Verbindung; ListenerTask schließt sie danach. */
    @Volatile
    var zeitlimitMs: Long = 30_000L

    /** Wohin die Suche ([suche]) ihre Entdeckungsanfrage sendet: an alle im LAN; ein Test setzt diese Maschine. */
    @Volatile
    var entdeckungsZiel: String = "255.255.255.255"

    /** Der laufende Server, oder null. */
    @Volatile
    var server: ServerContext? = null

    @Synchronized
    fun starte() {
        if (server != null) return
        val arbeiter = ThreadPoolExecutor(0, 4, 30, TimeUnit.SECONDS, SynchronousQueue()) { r ->
            Thread(r, "baum-http").apply { isDaemon = true }
        }
        val kontext = ServerContext(ServerSocket(port), arbeiter)
        server = kontext
        thread(isDaemon = true, name = "baum-http-annahme") { ListenerTask(this, kontext, 0)() }
        thread(isDaemon = true, name = "baum-entdeckung") { ListenerTask(this, kontext, 1)() }
    }

    /**
     * Sucht Partnergeräte im LAN: sendet die Entdeckungsanfrage an [entdeckungsZiel] auf [port] und sammelt [dauerMs] lang
     * die Antworten (ListenerTask Art 1) als gefundene Geräte an der Adresse, von der sie kamen; die eigene zählt nicht.
     */
    fun suche(dauerMs: Long = 1500): List<Gefunden> = java.net.DatagramSocket().use { udp ->
        udp.broadcast = true
        udp.send(java.net.DatagramPacket(ENTDECKUNG, ENTDECKUNG.size, java.net.InetAddress.getByName(entdeckungsZiel), port))
        val gefunden = LinkedHashSet<Gefunden>()
        val ende = System.currentTimeMillis() + dauerMs
        while (System.currentTimeMillis() < ende) {
            udp.soTimeout = maxOf(1L, ende - System.currentTimeMillis()).toInt()
            val paket = java.net.DatagramPacket(ByteArray(512), 512)
            try {
                udp.receive(paket)
            } catch (e: java.net.SocketTimeoutException) {
                break
            }
            val antwort = runCatching { JsonEncoder.json.parseToJsonElement(String(paket.data, 0, paket.length, Charsets.UTF_8)).jsonObject }
                .getOrNull() ?: continue
            fun text(key: String) = (antwort[key] as? JsonPrimitive)?.contentOrNull
            val kennung = text("kennung") ?: continue
            if (text("magnolie") != "baum-1" || kennung == verwaltung.ablage.baum.value.kennung) continue
            gefunden += Gefunden(kennung, text("name").orEmpty(), text("fingerabdruck").orEmpty(), paket.address.hostAddress ?: continue,
                text("port")?.toIntOrNull() ?: continue)
        }
        gefunden.toList()
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun stoppe() {
        val kontext = server ?: return
        server = null
        (kontext.running as AtomicBoolean).set(false)
        runCatching { (kontext.socket as ServerSocket).close() }
        (kontext.verbindungen as MutableSet<Socket>).forEach { runCatching { it.close() } }
        (kontext.executor as ThreadPoolExecutor).shutdownNow()
        (kontext.scheduler as java.util.concurrent.ScheduledThreadPoolExecutor).shutdownNow()
    }

    /**
     * Liest eine Anfrage (Anfragezeile, Kopfzeilen, Rumpf nach Content-Length) und antwortet mit
     * JSON. Eine zu langsame oder abgebrochene Anfrage endet ohne Antwort.
     */
    fun bearbeiten(klient: Socket) = klient.use {
        val (status, antwort) = try {
            val ein = BufferedInputStream(it.getInputStream())
            val anfrage = PartnerVerbindung.leseZeile(ein).split(' ')
            val laenge = PartnerVerbindung.leseKopf(ein)
            when {
                anfrage.size < 2 || anfrage[0] != "POST" -> 405 to null
                laenge < 0 -> 411 to null
                laenge > MAX_LAENGE -> 413 to null
                else -> {
                    val rumpf = PartnerVerbindung.leseRumpf(ein, laenge)
                    runCatching { JsonEncoder.json.parseToJsonElement(String(rumpf, Charsets.UTF_8)).jsonObject }.getOrNull()
                        ?.let { nachricht -> beantworte(anfrage[1], nachricht) } ?: (400 to null)
                }
            }
        } catch (e: IOException) {
            return
        }
        val inhalt = JsonEncoder.encode(antwort ?: JsonObject(emptyMap()))
        val kopf = "HTTP/1.1 $status ${if (status == 200) "OK" else "Error"}\r\nContent-Type: application/json\r\n" +
            "Content-Length: ${inhalt.size}\r\nConnection: close\r\n\r\n"
        it.getOutputStream().run {
            write(kopf.toByteArray(Charsets.US_ASCII) + inhalt)
            flush()
        }
    }

    /**
     * Wie oben über die Ströme einer Bluetooth-Verbindung (D1.b_2), in den Rahmen von BluetoothFraming: die Anfrage ein
     * Rahmen {pfad, nutzlast}, die Antwort einer mit dem Status als pfad und der Antwort als nutzlast. Ein ungültiger
     * oder abgebrochener Rahmen endet ohne Antwort.
     */
    fun bearbeiten(eingabe: java.io.InputStream, ausgabe: java.io.OutputStream) {
        val rahmen = try {
            BluetoothFraming.readFrame(DataInputStream(eingabe))
        } catch (e: Exception) {
            return
        }
        val pfad = (rahmen["pfad"] as? JsonPrimitive)?.contentOrNull.orEmpty()
        val (status, antwort) = (rahmen["nutzlast"] as? JsonObject)?.let { beantworte(pfad, it) } ?: (400 to null)
        BluetoothFraming.writeFrame(DataOutputStream(ausgabe), status.toString(), antwort ?: JsonObject(emptyMap()))
    }

    /** Beantwortet die Anfrage [nachricht] an [pfad]: Status und Antwort (null: keine). */
    private fun beantworte(pfad: String, nachricht: JsonObject): Pair<Int, JsonObject?> = when (pfad) {
        "/magnolie/v1/nachricht" -> empfange(nachricht)?.let { 200 to it } ?: (403 to null)
        // Die eigene Identität für eine Installation, die diesen Partner holt (CategoryHost.fetch).
        "/magnolie/v1/identitaet" -> verwaltung.identitaet()?.let { 200 to it.toJson() } ?: (403 to null)
        else -> 404 to null
    }

    /**
     * Eine baum-1-Nachricht, wie Toolkit.buildLegacyMessage sie baut: an diese Kennung, von einem
     * bekannten Partner, ihr MAC mit dem gemeinsamen Schlüssel. Sie kommt in den Eingang (die
     * neuesten 500 bleiben; mit der Art ihres Inhalts und dem Namen des Partners), und die Antwort ist die Quittung, die Receipts.verify prüft; null
     * lehnt sie ab.
     */
    private fun empfange(nachricht: JsonObject): JsonObject? {
        val eigen = verwaltung.identitaet() ?: return null
        fun text(key: String) = (nachricht[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
        val von = text("von") ?: return null
        val macText = text("mac") ?: return null
        val mac = Crypto.decodeOrNull(macText) ?: return null
        val zaehler = Toolkit.longOf(nachricht, "zaehler") ?: return null
        val inhalt = nachricht["inhalt"] as? JsonObject ?: return null
        if (nachricht.keys != setOf("magnolie", "von", "an", "zaehler", "inhalt", "mac") ||
            text("magnolie") != "baum-1" || text("an") != eigen.kennung
        ) {
            return null
        }
        val partner = verwaltung.findPartner(von) ?: return null
        val schluessel = runCatching { Crypto.sharedKey(eigen.geheim, partner.oeffentlich, eigen.kennung, von) }.getOrNull()
            ?: return null
        try {
            if (!Crypto.constantTimeEquals(mac, Crypto.mac(schluessel, Toolkit.NACHRICHT, JsonObject(nachricht - "mac")))) {
                return null
            }
            // Received through TaskActionLambda kind 3 (CategoryHost.receive, then the partner's counter), whose
            // snapshot of a run the engine keeps.
            val snapshot = kotlin.jvm.internal.Ref.ObjectRef<ReceiveSnapshot?>().apply { element = verwaltung.receiveSnapshot }
            app.sync.TaskActionLambda(inhalt, verwaltung, von, {
                verwaltung.ablage.aendereBaum { baum ->
                    baum.copy(partner = baum.partner.map { if (it.kennung == von) it.copy(zaehlerRein = maxOf(zaehler, it.zaehlerRein)) else it })
                }
            }, snapshot)()
            verwaltung.receiveSnapshot = snapshot.element
            val kern = buildJsonObject {
                put("von", eigen.kennung)
                put("an", von)
                put("nachricht", macText)
            }
            return buildJsonObject { put("mac", Crypto.encode(Crypto.mac(schluessel, Receipts.QUITTUNG, kern))) }
        } finally {
            schluessel.fill(0)
        }
    }
}
