/*
 * Private key that keeps parsed key info and parameters, builds its PKCS#8 form through d_2.m0 on
 * first request and caches the bytes in encoded. Both equals and hashCode go through getEncoded,
 * so two instances with the same bytes are equal. Every field is transient, and writeObject and
 * readObject carry only the algorithm name and the encoded bytes, in that order. A restored key
 * therefore has null info and parameters and serves getEncoded from the cache.
 */
package app.crypto.keys;

import B2.b_2;

import S1.d_2;

import g2.w_2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import t1.J_2;

public final class PkcsPrivateKey implements PrivateKey, Key {
    public transient String algorithmName;
    public transient byte[] encoded;
    public transient w_2 parameters;
    public transient b_2 privateKeyInfo;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PkcsPrivateKey) {
            return Arrays.equals(getEncoded(), ((PkcsPrivateKey) obj).getEncoded());
        }
        return false;
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return this.algorithmName;
    }

    @Override // java.security.Key
    public final byte[] getEncoded() {
        // Null until the first call, unless readObject has already filled it.
        if (this.encoded == null) {
            this.encoded = d_2.m0(this.privateKeyInfo, this.parameters);
        }
        return J_2.x(this.encoded);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(this.algorithmName);
        out.writeObject(getEncoded());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.algorithmName = (String) in.readObject();
        this.encoded = (byte[]) in.readObject();
    }

    @Override // java.security.Key
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        return J_2.J(getEncoded());
    }
}
