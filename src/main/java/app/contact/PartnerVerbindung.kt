package app.contact

import app.sync2.JsonEncoder
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import sicherheit.SessionException

/**
 * Die LAN-Verbindung zu einem Partner (MagnolieEncoder kennt sie als Transport): jede Anfrage
 * ist ein HTTP-POST mit JSON an [adresse]:[port] über einen eigenen TCP-Socket; die Antwort ist
 * JSON. Ist die Gegenstelle nicht erreichbar, wirft open eine [IoWrapperException] mit der
 * Ursache; lehnt sie ab (Status außer 200), eine SessionException mit dem Status als Code.
 */
class PartnerVerbindung(val adresse: String, val port: Int) : ChannelSession {
    @Volatile
    private var socket: Socket? = null

    override fun open(timeoutMs: Int, body: JsonObject, path: String): JsonObject {
        val inhalt = JsonEncoder.encode(body)
        val (status, antwort) = try {
            Socket().use { buchse ->
                socket = buchse
                buchse.connect(InetSocketAddress(adresse, port), timeoutMs)
                buchse.soTimeout = timeoutMs
                austausch(buchse.getInputStream(), buchse.getOutputStream(), "$adresse:$port", inhalt, path)
            }
        } catch (e: IOException) {
            throw IoWrapperException(e)
        } finally {
            socket = null
        }
        if (status != 200) {
            throw SessionException("Die Gegenstelle hat die Anfrage abgelehnt ($status).", status)
        }
        return JsonEncoder.json.parseToJsonElement(String(antwort, Charsets.UTF_8)).jsonObject
    }

    // Die Namen, unter denen die Partner-Sitzung (LoadNotesStep) sie nutzt.
    fun sende(timeoutMs: Int, body: JsonObject, path: String): JsonObject = open(timeoutMs, body, path)

    fun trennen() = close()

    /** Jede Anfrage wird sofort ganz gesendet; es bleibt nichts zu leeren. */
    override fun flush() = Unit

    /** Bricht eine laufende Anfrage ab. */
    override fun close() {
        runCatching { socket?.close() }
    }

    /** Das Lesen von HTTP, das der LAN-Server (ServerHolder) mit dieser Verbindung teilt. */
    internal companion object {
        /** Sendet [inhalt] als POST an [path] über die Ströme einer Verbindung und liest die Antwort. */
        fun austausch(eingabe: InputStream, aus: java.io.OutputStream, host: String, inhalt: ByteArray, path: String): Pair<Int, ByteArray> {
            val kopf = "POST $path HTTP/1.1\r\nHost: $host\r\nContent-Type: application/json\r\n" +
                "Content-Length: ${inhalt.size}\r\nConnection: close\r\n\r\n"
            aus.write(kopf.toByteArray(Charsets.US_ASCII) + inhalt)
            aus.flush()
            return leseAntwort(BufferedInputStream(eingabe))
        }

    /** Statuszeile, Kopfzeilen und der Rumpf nach Content-Length (ohne die Länge bis zum Ende). */
    private fun leseAntwort(ein: InputStream): Pair<Int, ByteArray> {
        val statuszeile = leseZeile(ein)
        val status = statuszeile.split(' ').getOrNull(1)?.toIntOrNull()
            ?: throw IOException("Keine HTTP-Antwort: $statuszeile")
        val laenge = leseKopf(ein)
        return status to if (laenge >= 0) leseRumpf(ein, laenge) else ein.readBytes()
    }

        /** Liest die Kopfzeilen bis zur Leerzeile; liefert Content-Length oder -1. */
        fun leseKopf(ein: InputStream): Int {
            var laenge = -1
            while (true) {
                val zeile = leseZeile(ein)
                if (zeile.isEmpty()) return laenge
                val trenner = zeile.indexOf(':')
                if (trenner > 0 && zeile.substring(0, trenner).trim().equals("Content-Length", ignoreCase = true)) {
                    laenge = zeile.substring(trenner + 1).trim().toIntOrNull() ?: -1
                }
            }
        }

        fun leseRumpf(ein: InputStream, laenge: Int): ByteArray = ByteArray(laenge).also { puffer ->
            var gelesen = 0
            while (gelesen < laenge) {
                val n = ein.read(puffer, gelesen, laenge - gelesen)
                if (n < 0) throw IOException("Die Nachricht endet zu früh.")
                gelesen += n
            }
        }

        fun leseZeile(ein: InputStream): String {
            val zeile = ByteArrayOutputStream()
            while (true) {
                val b = ein.read()
                if (b < 0) {
                    if (zeile.size() == 0) throw IOException("Die Verbindung endet vorzeitig.")
                    break
                }
                if (b == '\n'.code) break
                if (b != '\r'.code) zeile.write(b)
            }
            return zeile.toString(Charsets.US_ASCII.name())
        }
    }
}
