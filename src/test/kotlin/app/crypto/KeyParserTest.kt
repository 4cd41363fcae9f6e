package app.crypto

import app.asn.KeyInput
import app.keys.KeyScheme
import java.security.SecureRandom
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyGenerationParameters
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyPairGenerator
import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** A public key arrives as (rho, t1) sequence, as one octet string, or raw: each gives the same key. */
class KeyParserTest {
    @Test
    fun readsSequenceOctetStringAndRawForms() {
        val key = MLDSAKeyPairGenerator().apply { init(MLDSAKeyGenerationParameters(SecureRandom(), MLDSAParameters.ml_dsa_44)) }
            .generateKeyPair().public as MLDSAPublicKeyParameters
        val scheme = KeyScheme(MLDSAParameters.ml_dsa_44)
        val sequence = DERSequence(arrayOf(DEROctetString(key.rho), DEROctetString(key.t1))).encoded
        for (form in listOf(sequence, DEROctetString(key.encoded).encoded, key.encoded)) {
            assertArrayEquals(key.encoded, KeyParser.parse(scheme, KeyInput(DERBitString(form))).key.encoded)
        }
    }
}
