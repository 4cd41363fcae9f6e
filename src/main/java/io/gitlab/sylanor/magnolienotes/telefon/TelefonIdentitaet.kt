package io.gitlab.sylanor.magnolienotes.telefon

import kotlinx.serialization.Serializable

/** This phone's own identity towards the desktop: its device id and X25519 public key. */
@Serializable
data class TelefonIdentitaet(
    val deviceId: String,
    val publicKey: String,
)
