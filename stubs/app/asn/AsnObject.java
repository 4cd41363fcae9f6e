// Stands for org.bouncycastle.asn1.ASN1Primitive (fromBytes = ASN1Primitive.fromByteArray); a sequence
// is seen as AsnSequence.
package app.asn;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

public class AsnObject {
    public final ASN1Primitive value;

    AsnObject(ASN1Primitive value) {
        this.value = value;
    }

    static AsnObject of(ASN1Encodable encodable) {
        ASN1Primitive primitive = encodable.toASN1Primitive();
        return primitive instanceof ASN1Sequence ? new AsnSequence((ASN1Sequence) primitive) : new AsnObject(primitive);
    }

    public static AsnObject fromBytes(byte[] bytes) throws IOException {
        return of(ASN1Primitive.fromByteArray(bytes));
    }
}
