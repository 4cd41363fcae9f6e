/*
 * Key factory back end that turns parsed key structures into this package's own key objects, and
 * those keys back into standard encoded specs. The static initializer fills a shared set with six
 * constants from h2.a_2, and the constructor hands that set to the superclass e3.a_2. Method a
 * builds a PkcsPrivateKey and b builds an X509PublicKey; each sets the algorithm name at once and
 * leaves the encoded bytes for the key's getEncoded to build and cache. engineGetKeySpec and
 * engineTranslateKey accept only those two key classes.
 */
package app.crypto.keys;

import j3.g_2;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

public final class OidKeyFactorySpi extends e3.a_2 {
    /**
     * Built once when the class loads; as a HashSet it ignores repeated entries, so it holds at
     * most six.
     */
    public static final HashSet supportedOids;

    static {
        HashSet hashSet = new HashSet();
        supportedOids = hashSet;
        hashSet.add(h2.a_2.u0);
        hashSet.add(h2.a_2.v0);
        hashSet.add(h2.a_2.w0);
        hashSet.add(h2.a_2.x0);
        hashSet.add(h2.a_2.y0);
        hashSet.add(h2.a_2.z0);
    }

    public OidKeyFactorySpi() {
        super(supportedOids);
    }

    @Override
    public final PrivateKey a(j2.b_2 keySpecInput) throws IOException {
        PkcsPrivateKey pkcsPrivateKey = new PkcsPrivateKey();
        B2.b_2 privateKeyInfo = (B2.b_2) B2.b_2.v(keySpecInput);
        // The parameters are kept so that getEncoded can pass them, with the info, to d_2.m0 when
        // it first encodes the key.
        pkcsPrivateKey.parameters = keySpecInput.f;
        pkcsPrivateKey.privateKeyInfo = privateKeyInfo;
        pkcsPrivateKey.algorithmName = g_2.b(((B2.a_2) privateKeyInfo.c).b);
        return pkcsPrivateKey;
    }

    @Override
    public final PublicKey b(k2.b_2 publicKeyInput) throws IOException {
        X509PublicKey x509PublicKey = new X509PublicKey();
        B2.c_2 publicKeyInfo = (B2.c_2) P2.b_2.a(publicKeyInput);
        x509PublicKey.publicKeyInfo = publicKeyInfo;
        x509PublicKey.algorithmName = g_2.b(((B2.a_2) publicKeyInfo.c).b);
        return x509PublicKey;
    }

    @Override // java.security.KeyFactorySpi
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof PkcsPrivateKey) {
            // isAssignableFrom is true only when cls is PKCS8EncodedKeySpec or a subclass of it,
            // so a private key asked for X509EncodedKeySpec falls through to the
            // unknown-specification exception.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((PkcsPrivateKey) key).getEncoded());
            }
        } else {
            if (!(key instanceof X509PublicKey)) {
                // A null key also reaches this line, and key.getClass() then throws
                // NullPointerException instead.
                throw new InvalidKeySpecException("Unsupported key type: " + String.valueOf(key.getClass()) + ".");
            }
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(((X509PublicKey) key).getEncoded());
            }
        }
        throw new InvalidKeySpecException("Unknown key specification: " + cls + ".");
    }

    @Override // java.security.KeyFactorySpi
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if ((key instanceof PkcsPrivateKey) || (key instanceof X509PublicKey)) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
