package app.sync2

import android.os.Build
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Der Schlüsselaustausch nach einem angenommenen Angebot: das Telefon verbindet sich mit dem
 * Desktop (Adresse und Port des Angebots) und sendet pair_start mit dem Token des Angebots und
 * seinen Schlüsseln; pair_response bringt die des Desktops. Beide leiten aus beiden
 * X25519-Vereinbarungen den Paarungsschlüssel und einen sechsstelligen Code ab, den der Nutzer
 * am Desktop vergleicht; dessen pair_confirm (MAC über das Transkript) macht ihn zum [TelefonPeer].
 */
internal fun startPairing(service: SyncService, desktop: DiscoveredDesktop, pipe: ClosablePipe? = null): PendingPairing {
    val (identity, staticPrivate) = service.cipher.createIdentity(Build.MODEL ?: "")
    val socket = ExpiringPipe(pipe ?: SocketPipe(Socket().apply { connect(InetSocketAddress(desktop.host, desktop.port), 5000) }))
    val ephemeral = PhoneCrypto.generateKeyPair()
    val start = buildJsonObject {
        put("p", "magnolie-phone/1")
        put("type", "pair_start")
        put("from", identity.deviceId)
        put("to", desktop.deviceId)
        put("token", desktop.token)
        put("public_key", identity.publicKey)
        put("ephemeral_public", PhoneCrypto.encode(ephemeral.second))
    }
    try {
        PhoneSyncHelper.writeFrame(socket.openOutputStream(), start)
        val response = PhoneSyncHelper.readFrame(socket.openInputStream())
        SyncRules.checkKeys(response, setOf("p", "type", "from", "to", "public_key", "ephemeral_public"))
        if (JsonFields.requireString(response, "p") != "magnolie-phone/1" ||
            JsonFields.requireString(response, "type") != "pair_response" ||
            JsonFields.requireString(response, "from") != desktop.deviceId ||
            JsonFields.requireString(response, "to") != identity.deviceId
        ) throw DeletionException("Ungültige Paarungsantwort.", 0)
        val material = pairingMaterial(start, response, response, ephemeral.first, staticPrivate, desktop.token)
        return PendingPairing(socket, response, material, staticPrivate, ephemeral.first, desktop.host, "",
            service.generation.toLong(), service.currentPeer())
    } catch (e: Exception) {
        socket.close()
        throw e
    }
}

/**
 * Transkript, Schlüssel und Code einer Paarung aus pair_start und pair_response, mit den eigenen
 * geheimen Schlüsseln und den öffentlichen aus der Nachricht der Gegenseite [peer].
 */
fun pairingMaterial(start: JsonObject, response: JsonObject, peer: JsonObject, ephemeralPrivate: ByteArray, staticPrivate: ByteArray, token: String): PairingMaterial {
    val transcript = PhoneCrypto.hash(CanonicalJson.encode(start), CanonicalJson.encode(response))
    val shared = PhoneCrypto.keyAgreement(ephemeralPrivate, PhoneCrypto.decode(32, JsonFields.requireString(peer, "ephemeral_public"))) +
        PhoneCrypto.keyAgreement(staticPrivate, PhoneCrypto.decode(32, JsonFields.requireString(peer, "public_key")))
    val key = PhoneCrypto.deriveKey(shared, PhoneCrypto.decode(16, token), "magnolie-phone-pair/key\u0000".toByteArray() + transcript, 32)
    shared.fill(0)
    val code = ByteBuffer.wrap(PhoneCrypto.mac(key, "magnolie-phone-pair/code\u0000".toByteArray(), transcript)).int.toLong() and 0xffffffffL
    return PaarungsMaterial(transcript, key, "%06d".format(code % 1_000_000))
}

/** Die MAC, mit der der Desktop die Paarung bestätigt. */
fun pairingConfirmation(material: PairingMaterial): ByteArray =
    PhoneCrypto.mac(material.schluessel, "magnolie-phone-pair/confirm\u0000".toByteArray(), material.transcript)

/** Wartet auf pair_confirm des Desktops und liefert ihn als gekoppelten Rechner. */
internal fun PendingPairing.complete(desktop: DiscoveredDesktop): TelefonPeer {
    val confirm = PhoneSyncHelper.readFrame(socket.openInputStream())
    SyncRules.checkKeys(confirm, setOf("p", "type", "mac"))
    if (JsonFields.requireString(confirm, "type") != "pair_confirm" ||
        !MessageDigest.isEqual(pairingConfirmation(material), PhoneCrypto.decode(32, JsonFields.requireString(confirm, "mac")))
    ) throw DeletionException("Ungültige Paarungsbestätigung.", 0)
    return TelefonPeer(desktop.deviceId, desktop.deviceId, JsonFields.requireString(response, "public_key"),
        name = desktop.name, address = host, port = desktop.port)
}

/**
 * Paart mit dem Desktop eines angenommenen Angebots, über [pipe] (die Bluetooth-Verbindung der
 * Einladung) oder an Adresse und Port des Angebots; der Code steht bis dahin im Zustand des Dienstes.
 */
internal fun pairWith(service: SyncService, desktop: DiscoveredDesktop, pipe: ClosablePipe? = null): TelefonPeer {
    val pending = startPairing(service, desktop, pipe)
    try {
        service.pendingPair = desktop to pending.socket
        service.uiState.value = service.uiState.value.copy(pairingCode = pending.material.code, pairingName = desktop.name,
            targetAddress = desktop.host, connection = ConnectionState.CODE_PENDING)
        return pending.complete(desktop).also { service.peerStore.save(it) }
    } finally {
        pending.destroy()
        service.pendingPair = null
        service.uiState.value = service.uiState.value.copy(pairingCode = "", pairingName = "", targetAddress = "", connection = ConnectionState.OFFLINE)
        service.applySettings()
    }
}
