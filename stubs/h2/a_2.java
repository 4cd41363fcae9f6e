// Stands for org.bouncycastle.asn1.nist.NISTObjectIdentifiers (the ML-DSA identifiers).
package h2;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

public final class a_2 {
    public static final ASN1ObjectIdentifier u0 = NISTObjectIdentifiers.id_ml_dsa_44;
    public static final ASN1ObjectIdentifier v0 = NISTObjectIdentifiers.id_ml_dsa_65;
    public static final ASN1ObjectIdentifier w0 = NISTObjectIdentifiers.id_ml_dsa_87;
    public static final ASN1ObjectIdentifier x0 = NISTObjectIdentifiers.id_hash_ml_dsa_44_with_sha512;
    public static final ASN1ObjectIdentifier y0 = NISTObjectIdentifiers.id_hash_ml_dsa_65_with_sha512;
    public static final ASN1ObjectIdentifier z0 = NISTObjectIdentifiers.id_hash_ml_dsa_87_with_sha512;

    private a_2() {
    }
}
