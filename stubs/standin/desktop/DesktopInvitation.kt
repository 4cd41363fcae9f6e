/*
 * Stand-in for the desktop partner program (it can't be had) on its side of the phone's Wi-Fi
 * pairing invitation: it connects from a given address of this machine to the phone's invitation
 * port, sends the offer frame as parseWifiOffer reads it (4-byte big-endian length, canonical JSON:
 * p, type "offer", target, nonce, device_id, name, token, port 8741, ttl 60) and reads the phone's
 * answer, which it takes only when it is {p, type "accepted", nonce} for the nonce it offered. Over
 * Bluetooth its offer is type "bluetooth_offer" without the port.
 * How a desktop learns the phone's nonce is in no file of the app; the caller hands it in.
 */
package standin.desktop

import app.sync2.PhoneCrypto
import app.sync2.PhoneSyncHelper
import app.sync2.inviteEnvelope
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DesktopInvitation(
    val deviceId: String = UUID.randomUUID().toString(),
    val name: String = "Schreibtisch",
) {
    val token: String = PhoneCrypto.encode(ByteArray(16).also { PhoneCrypto.random.nextBytes(it) })

    /** The offer to the phone [target] for its invitation [nonce]. */
    fun offer(target: String, nonce: String): JsonObject = buildJsonObject {
        put("p", "magnolie-phone-invite/1")
        put("type", "offer")
        put("target", target)
        put("nonce", nonce)
        put("device_id", deviceId)
        put("name", name)
        put("token", token)
        put("port", 8741)
        put("ttl", 60)
    }

    /** The same offer over Bluetooth, as parseBluetoothOffer reads it: type "bluetooth_offer", no port. */
    fun bluetoothOffer(target: String, nonce: String) = JsonObject(offer(target, nonce) - "port" + ("type" to JsonPrimitive("bluetooth_offer")))

    /** Connects from [source] to the invitation at [source]:[port] and sends [frame]. */
    fun send(source: InetAddress, port: Int, frame: JsonObject): Socket = Socket().apply {
        bind(InetSocketAddress(source, 0))
        connect(InetSocketAddress(source, port), 5000)
        runCatching { PhoneSyncHelper.writeFrame(1 shl 16, frame, getOutputStream()) }
    }

    /** The phone's answer to the offer with [nonce], or null when it closes without accepting. */
    fun awaitAccepted(socket: Socket, nonce: String): JsonObject? = socket.use {
        it.soTimeout = 20000
        val answer = try { PhoneSyncHelper.readFrame(it.getInputStream(), 2048) } catch (_: IOException) { return null }
        answer.takeIf { frame -> frame == inviteEnvelope("accepted", nonce) }
    }
}
