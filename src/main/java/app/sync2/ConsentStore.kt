package app.sync2

import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher
import java.security.MessageDigest

/**
 * What the phone shares with a peer actor, sealed under the scope of their binding: the scope id is
 * the SHA-256 of the local actor, the peer actor and the peer's key; [cipher] seals what is kept under it.
 */
class ConsentStore(val cipher: PeerCipher) {
    fun scopeId(binding: SharedSettingsBinding): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(listOf(binding.localActor, binding.peerActor, binding.peerPublic).joinToString("\u0000").encodeToByteArray())
}
