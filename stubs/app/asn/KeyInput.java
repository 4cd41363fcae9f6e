// Stands for org.bouncycastle.asn1.ASN1BitString, the public key data of a SubjectPublicKeyInfo
// (toByteArray = getOctets()).
package app.asn;

import org.bouncycastle.asn1.ASN1BitString;

public final class KeyInput {
    public final ASN1BitString value;

    public KeyInput(ASN1BitString value) {
        this.value = value;
    }

    public byte[] toByteArray() {
        return value.getOctets();
    }
}
