// Stands for org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.
package k2;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class b_2 {
    public final SubjectPublicKeyInfo info;

    public b_2(SubjectPublicKeyInfo info) {
        this.info = info;
    }
}
