// Stands for org.bouncycastle.pqc.jcajce.provider.util.KeyUtil-style encoders: m0 =
// PrivateKeyInfoFactory.createPrivateKeyInfo(key, attributes).getEncoded(), n0 =
// SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key).getEncoded(); null when encoding fails;
// v0 = String.valueOf (an object's text).
package S1;

import java.io.IOException;

import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

public final class d_2 {
    private d_2() {
    }

    public static byte[] m0(B2.b_2 key, g2.w_2 attributes) {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(key.key, attributes == null ? null : attributes.value).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of an object (kotlin's toString on a nullable, String.valueOf), as SortComparator kind 3 reads an entry line's content. */
    public static String v0(Object value) {
        return String.valueOf(value);
    }

    public static byte[] n0(B2.c_2 key) {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key.key).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }
}
