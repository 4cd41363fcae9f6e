package io.gitlab.sylanor.magnolienotes.daten

import app.deletion.ExportDokument
import java.security.MessageDigest

/** Der Name eines exportierten Dokuments und der SHA-256 seines Inhalts, an dem pruefe Bytes misst. */
data class WiederherstellungsPaarCommit(val name: String, val hash: String) {
    companion object {
        private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun fromExportDokument(dokument: ExportDokument) = WiederherstellungsPaarCommit(dokument.name, sha256(dokument.inhalt))

        /** Wirft, wenn [bytes] nicht den SHA-256 [hash] haben. */
        @JvmStatic
        fun pruefe(hash: String, bytes: ByteArray) = require(sha256(bytes) == hash) { "hash_mismatch" }
    }
}
