// Stands for org.bouncycastle.asn1.pkcs.PrivateKeyInfo (f = getAttributes()).
package j2;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

public final class b_2 {
    public final PrivateKeyInfo info;
    public final g2.w_2 f;

    public b_2(PrivateKeyInfo info) {
        this.info = info;
        // Unlike BouncyCastle's PrivateKeyInfo.getAttributes(), which gives null when the key info
        // carries no attributes, f is never null here; its value is null instead.
        this.f = new g2.w_2(info.getAttributes());
    }
}
