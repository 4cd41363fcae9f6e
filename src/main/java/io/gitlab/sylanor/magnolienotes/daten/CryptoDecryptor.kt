package io.gitlab.sylanor.magnolienotes.daten

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json

/** Verschlüsselt einen [Bestand] mit einem Passwort (PBKDF2 + AES-GCM) für die Sicherung und entschlüsselt ihn wieder. */
object CryptoDecryptor {
    private val json = Json { ignoreUnknownKeys = true }

    private fun schluessel(passwort: CharArray, salz: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(passwort, salz, 100_000, 256)
        try {
            return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
        } finally {
            spec.clearPassword()
        }
    }

    /** Salz (16 Bytes), IV (12 Bytes), dann der Geheimtext des JSON. */
    fun encrypt(bestand: Bestand, passwort: CharArray): ByteArray {
        val zufall = SecureRandom()
        val salz = ByteArray(16).also(zufall::nextBytes)
        val iv = ByteArray(12).also(zufall::nextBytes)
        val klar = json.encodeToString(Bestand.serializer(), bestand).toByteArray()
        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, schluessel(passwort, salz), GCMParameterSpec(128, iv))
            return salz + iv + cipher.doFinal(klar)
        } finally {
            klar.fill(0)
        }
    }

    /** Wirft AEADBadTagException bei falschem Passwort oder veränderten Daten. */
    fun decrypt(daten: ByteArray, passwort: CharArray): Bestand {
        require(daten.size > 28)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, schluessel(passwort, daten.copyOfRange(0, 16)), GCMParameterSpec(128, daten, 16, 12))
        val klar = cipher.doFinal(daten, 28, daten.size - 28)
        try {
            return json.decodeFromString(Bestand.serializer(), klar.decodeToString())
        } finally {
            klar.fill(0)
        }
    }
}
