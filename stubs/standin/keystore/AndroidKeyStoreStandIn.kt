/*
 * Stand-in for the Android keystore: the security provider "AndroidKeyStore" (java.security.KeyStore
 * and javax.crypto.KeyGenerator "AES" with android.security.keystore.KeyGenParameterSpec), which
 * Robolectric lacks. It really keeps the generated AES keys (in this process) under their alias;
 * encryption itself runs in the JDK's own Cipher. Tests and the start launcher call install().
 */
package standin.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Stand-in for the Android keystore") {
    init {
        put("KeyStore.AndroidKeyStore", Speicher::class.java.name)
        put("KeyGenerator.AES", Erzeuger::class.java.name)
    }

    companion object {
        internal val schluessel = ConcurrentHashMap<String, Pair<SecretKey, Date>>()

        /** Registers the provider once. */
        @JvmStatic
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        }
    }

    class Speicher : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = schluessel[alias]?.first
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = schluessel[alias]?.second
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            schluessel[alias] = SecretKeySpec(key.encoded, key.algorithm) to Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { schluessel.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(schluessel.keys.toList())
        override fun engineContainsAlias(alias: String) = schluessel.containsKey(alias)
        override fun engineSize() = schluessel.size
        override fun engineIsKeyEntry(alias: String) = schluessel.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Erzeuger : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var zufall: SecureRandom = SecureRandom()

        override fun engineInit(random: SecureRandom?) =
            throw IllegalStateException("KeyGenParameterSpec required")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            random?.let { zufall = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw IllegalStateException("KeyGenParameterSpec required")
        override fun engineGenerateKey(): SecretKey {
            val s = checkNotNull(spec)
            val bytes = ByteArray((if (s.keySize > 0) s.keySize else 256) / 8).also(zufall::nextBytes)
            return SecretKeySpec(bytes, "AES").also { schluessel[s.keystoreAlias] = it to Date() }
        }
    }
}
