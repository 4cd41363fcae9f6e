/*
 * Encrypts a password into a self-describing AES-GCM envelope and decrypts it again with a key
 * supplied by a KeyProvider. Encrypt creates a keystore key only when no key exists and no earlier
 * envelope is passed. It encodes the characters as strict UTF-8 and builds a 10-byte header that
 * is both the envelope prefix and the GCM associated data. It then appends the IV and the
 * ciphertext. Decrypt checks every header field and the total size before it decrypts. Both
 * methods zero their temporary plaintext buffers.
 */
package app.backup

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/**
 * Verschlüsselt Passwörter für portable Sicherungen mit AES-GCM.
 *
 * Aufbau der Hülle: MAGIC, Formatkennung 1, IV-Länge 12, Länge des Chiffrats (4 Byte),
 * IV, Chiffrat mit Tag. Die ersten 10 Byte sind zusätzlich authentifiziert.
 */
object PortableCrypto {
    val MAGIC = byteArrayOf(77, 78, 65, 80)

    /**
     * Verschlüsselt das Passwort. Fehlt der Schlüssel und gibt es noch keine Hülle,
     * wird ein neuer im AndroidKeyStore angelegt.
     */
    fun Encrypt(passwort: CharArray, vorherige: ByteArray?, quelle: KeyProvider): ByteArray {
        val Key = quelle.loadKey() ?: run {
            // A new key could not open the earlier envelope, so a missing key is an error when one
            // exists.
            if (vorherige != null) throw KeyMissingException()
            val Generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            Generator.init(
                KeyGenParameterSpec.Builder(
                    "magnolie-auto-portable-passwort-v1",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                )
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build(),
            )
            Generator.generateKey()
        }
        val Zufall = SecureRandom()
        require(passwort.isNotEmpty() && passwort.size <= 1024)
        // REPORT makes malformed or unmappable input, such as an unpaired surrogate, throw instead
        // of being replaced.
        val Kodiert = Charsets.UTF_8.newEncoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .encode(CharBuffer.wrap(passwort))
        val Klartext = ByteArray(Kodiert.remaining())
        Kodiert.get(Klartext)
        // Each UTF-16 char needs at most 3 bytes, so 1024 chars stay within this bound.
        require(Klartext.size in 1..4096)
        // The length field counts the ciphertext plus its 16-byte tag, in big-endian order. A
        // 5-byte password gives 21.
        val Auth = MAGIC + byteArrayOf(1, 12) + ByteBuffer.allocate(4).putInt(Klartext.size + 16).array()
        try {
            val Chiffre = Cipher.getInstance("AES/GCM/NoPadding")
            // Schlüssel aus dem AndroidKeyStore haben kein Format und erzeugen den IV selbst.
            if (Key.format == null) {
                Chiffre.init(Cipher.ENCRYPT_MODE, Key)
            } else {
                Chiffre.init(Cipher.ENCRYPT_MODE, Key, Zufall)
            }
            // The header already declares a 12-byte IV, and Decrypt reads it from bytes 10 to 21,
            // so any other size is rejected.
            val Iv = requireNotNull(Chiffre.iv)
            require(Iv.size == 12)
            // The associated data is set before doFinal, so a changed header makes the tag check
            // fail.
            Chiffre.updateAAD(Auth)
            // The result is 10 header bytes, the 12-byte IV, then ciphertext and tag. A 5-byte
            // password gives 43 bytes.
            return Auth + Iv + Chiffre.doFinal(Klartext)
        } finally {
            Klartext.fill(0)
            // The encoder's backing array may still hold the encoded password, so it is wiped too.
            if (Kodiert.hasArray()) Kodiert.array().fill(0)
        }
    }

    /** Prüft Kopf und Länge der Hülle und entschlüsselt das Passwort. */
    fun Decrypt(huelle: ByteArray, quelle: KeyProvider): CharArray {
        val Key = quelle.loadKey() ?: throw KeyMissingException()
        // The smallest envelope is 22 + 1 + 16 = 39 bytes. The largest is 22 + 4096 + 16 = 4134
        // bytes.
        require(huelle.size in 39..4134)
        require(huelle.copyOfRange(0, 4).contentEquals(MAGIC))
        require(huelle[4].toInt() and 0xff == 1)
        require(huelle[5].toInt() and 0xff == 12)
        // This reads big-endian, matching the putInt in Encrypt.
        val Laenge = ByteBuffer.wrap(huelle, 6, 4).int
        require(Laenge in 17..4112)
        // The declared length must cover exactly the bytes after the 22-byte header and IV.
        require(Laenge + 22 == huelle.size)
        val Chiffre = Cipher.getInstance("AES/GCM/NoPadding")
        Chiffre.init(Cipher.DECRYPT_MODE, Key, GCMParameterSpec(128, huelle.copyOfRange(10, 22)))
        Chiffre.updateAAD(huelle.copyOfRange(0, 10))
        // This throws if the tag does not verify, for example after a wrong key or a changed
        // header.
        val Klartext = Chiffre.doFinal(huelle.copyOfRange(22, huelle.size))
        try {
            val Zeichen = Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(Klartext))
            require(Zeichen.remaining() in 1..1024)
            try {
                val Inhalt = CharArray(Zeichen.remaining())
                Zeichen.get(Inhalt)
                return Inhalt
            } finally {
                // The decoder buffer is wiped. The returned copy is the caller's to clear.
                if (Zeichen.hasArray()) Zeichen.array().fill('\u0000')
            }
        } finally {
            Klartext.fill(0)
        }
    }
}
