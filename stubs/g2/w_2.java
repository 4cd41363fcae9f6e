// Stands for org.bouncycastle.asn1.ASN1Set (the attributes of a PrivateKeyInfo).
package g2;

import org.bouncycastle.asn1.ASN1Set;

public final class w_2 {
    public final ASN1Set value;

    public w_2(ASN1Set value) {
        this.value = value;
    }
}
