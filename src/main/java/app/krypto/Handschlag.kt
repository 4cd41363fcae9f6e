/*
 * Gives German names to the two steps of a secure partner session: beginneHandshake starts the
 * session and returns a HandshakeStart, which schliesseHandshakeAb takes back.
 */
package app.krypto

import app.contact.EigeneIdentitaet
import app.lazy.buildSecureSession
import app.lazy.startSecureSession
import handshake.HandshakeStart
import kotlinx.serialization.json.JsonObject

// Der Handschlag der Partner-Sitzung (baum-fs1, app.ui.LoadNotesStep) unter seinen deutschen Namen (SessionHelpers.kt).

fun beginneHandshake(eigen: EigeneIdentitaet, partnerKennung: String, partnerOeffentlich: String): HandshakeStart =
    startSecureSession(eigen, partnerKennung, partnerOeffentlich)

/**
 * Finishes the session from the HandshakeStart and the partner's JSON reply, with the same
 * identity and partner keys.
 */
fun schliesseHandshakeAb(eigen: EigeneIdentitaet, partnerKennung: String, partnerOeffentlich: String, start: HandshakeStart, antwort: JsonObject) =
    buildSecureSession(eigen, partnerKennung, partnerOeffentlich, start, antwort)
