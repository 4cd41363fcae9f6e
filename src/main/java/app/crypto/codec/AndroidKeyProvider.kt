/*
 * Returns the AES key kept in the Android keystore under a fixed alias, creating it on first use;
 * every call reloads the keystore instead of caching the key.
 */
package app.crypto.codec

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/** Holt oder erzeugt den AES-Schlüssel des Wiederherstellungsjournals im Android-Keystore. */
internal object AndroidKeyProvider : () -> SecretKey {
    override fun invoke(): SecretKey {
        val store = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
        // A missing alias or an entry that is not a SecretKey yields null and leads to generation.
        val key = store.getKey("magnolie-wiederherstellungsjournal-v1", null) as? SecretKey
        if (key != null) return key

        return KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore",
        ).run {
            // The key is limited to GCM with no padding, so ciphers using it must match.
            init(
                KeyGenParameterSpec.Builder(
                    "magnolie-wiederherstellungsjournal-v1", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                ).setKeySize(256).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build(),
            )
            generateKey()
        }
    }
}
