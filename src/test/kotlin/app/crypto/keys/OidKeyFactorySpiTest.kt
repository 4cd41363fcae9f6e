package app.crypto.keys

import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyGenerationParameters
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyPairGenerator
import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The key factory turns encoded keys into its own key types and back, and refuses foreign specs. */
class OidKeyFactorySpiTest {
    @Test
    fun decodesAndReencodesKeys() {
        val paar = MLDSAKeyPairGenerator().apply { init(MLDSAKeyGenerationParameters(SecureRandom(), MLDSAParameters.ml_dsa_44)) }.generateKeyPair()
        val pkcs8 = PrivateKeyInfoFactory.createPrivateKeyInfo(paar.private).encoded
        val x509 = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(paar.public).encoded
        val fabrik = OidKeyFactorySpi()
        val privat = fabrik.engineGeneratePrivate(PKCS8EncodedKeySpec(pkcs8)) as PkcsPrivateKey
        val oeffentlich = fabrik.engineGeneratePublic(X509EncodedKeySpec(x509)) as X509PublicKey
        assertEquals("ML-DSA-44", privat.algorithm)
        assertArrayEquals(x509, oeffentlich.getEncoded())
        assertEquals(oeffentlich, fabrik.engineGeneratePublic(X509EncodedKeySpec(x509)))
        assertArrayEquals(privat.getEncoded(), (fabrik.engineGetKeySpec(privat, PKCS8EncodedKeySpec::class.java) as PKCS8EncodedKeySpec).encoded)
        assertThrows(InvalidKeySpecException::class.java) { fabrik.engineGetKeySpec(oeffentlich, RSAPublicKeySpec::class.java) }
    }
}
