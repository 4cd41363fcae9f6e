// Stands for org.bouncycastle.asn1.ASN1OctetString (from = getInstance, octets = getOctets()).
package app.asn;

import org.bouncycastle.asn1.ASN1OctetString;

public final class AsnOctetString {
    public final byte[] octets;

    private AsnOctetString(ASN1OctetString value) {
        this.octets = value.getOctets();
    }

    public static AsnOctetString from(AsnObject obj) {
        return new AsnOctetString(ASN1OctetString.getInstance(obj.value));
    }
}
