// Stands for org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi; a/b = generatePrivate /
// generatePublic of AsymmetricKeyInfoConverter.
package e3;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Set;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi;

public abstract class a_2 extends BaseKeyFactorySpi {
    protected a_2(Set<ASN1ObjectIdentifier> oids) {
        super(oids);
    }

    public abstract PrivateKey a(j2.b_2 keyInfo) throws IOException;

    public abstract PublicKey b(k2.b_2 keyInfo) throws IOException;

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo keyInfo) throws IOException {
        return a(new j2.b_2(keyInfo));
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo keyInfo) throws IOException {
        return b(new k2.b_2(keyInfo));
    }
}
