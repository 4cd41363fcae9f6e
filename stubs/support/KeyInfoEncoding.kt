/* Readable alias of BouncyCastle's org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory.createPrivateKeyInfo. */
package support

import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory

object KeyInfoEncoding {
    @JvmStatic
    fun privateKeyInfo(key: AsymmetricKeyParameter, attributes: ASN1Set?): PrivateKeyInfo =
        PrivateKeyInfoFactory.createPrivateKeyInfo(key, attributes)
}
