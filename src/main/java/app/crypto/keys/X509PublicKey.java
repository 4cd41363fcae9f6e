/*
 * Public-key counterpart of PkcsPrivateKey. It holds the parsed key info, builds its X.509 form
 * through d_2.n0 on the first getEncoded call, and keeps those bytes in encoded for later calls.
 * It bases equals and hashCode on those bytes. All three fields are transient, and the class
 * defines no custom serialization.
 */
package app.crypto.keys;

import B2.c_2;

import S1.d_2;

import t1.J_2;

import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey implements PublicKey, Key {
    public transient String algorithmName;
    public transient byte[] encoded;
    public transient c_2 publicKeyInfo;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof X509PublicKey) {
            return Arrays.equals(getEncoded(), ((X509PublicKey) obj).getEncoded());
        }
        return false;
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return this.algorithmName;
    }

    @Override // java.security.Key
    public final byte[] getEncoded() {
        if (this.encoded == null) {
            this.encoded = d_2.n0(this.publicKeyInfo);
        }
        return J_2.x(this.encoded);
    }

    @Override // java.security.Key
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return J_2.J(getEncoded());
    }
}
