// Stands for org.bouncycastle.pqc.crypto.util.PublicKeyFactory.createKey(SubjectPublicKeyInfo).
package P2;

import java.io.IOException;

import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;

public final class b_2 {
    private b_2() {
    }

    /**
     * Wraps the key in B2.c_2, where BouncyCastle returns it bare.
     */
    public static Object a(k2.b_2 input) throws IOException {
        return new B2.c_2(PublicKeyFactory.createKey(input.info));
    }
}
