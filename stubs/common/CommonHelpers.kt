/*
 * Readable alias of an R8-merged library holder: cornerRadius = androidx.compose.ui.geometry.CornerRadius(x, y)
 * (packed), throwIllegalArgument = compose ui-util's throwIllegalArgumentException, publicKeyInfo =
 * BouncyCastle's pqc SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package common

import androidx.compose.ui.geometry.CornerRadius
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory

object CommonHelpers {
    @JvmStatic
    fun cornerRadius(x: Float, y: Float): Long = CornerRadius(x, y).packedValue

    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun publicKeyInfo(key: AsymmetricKeyParameter): SubjectPublicKeyInfo =
        SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key)
}
