// Stands for org.bouncycastle.asn1.ASN1Sequence (from = getInstance, get = getObjectAt).
package app.asn;

import org.bouncycastle.asn1.ASN1Sequence;

public final class AsnSequence extends AsnObject {
    public final ASN1Sequence sequence;

    AsnSequence(ASN1Sequence sequence) {
        super(sequence);
        this.sequence = sequence;
    }

    public static AsnSequence from(AsnObject obj) {
        return new AsnSequence(ASN1Sequence.getInstance(obj.value));
    }

    public AsnObject get(int index) {
        return of(sequence.getObjectAt(index));
    }
}
