// Stands for org.bouncycastle.pqc.crypto.mldsa.MLDSAPrivateKeyParameters (c = getParameters()); v =
// org.bouncycastle.pqc.crypto.util.PrivateKeyFactory.createKey(PrivateKeyInfo).
package B2;

import java.io.IOException;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;

public final class b_2 {
    public final AsymmetricKeyParameter key;
    public final Object c;

    public b_2(AsymmetricKeyParameter key) {
        this.key = key;
        this.c = new a_2(((MLDSAKeyParameters) key).getParameters());
    }

    public static Object v(j2.b_2 input) throws IOException {
        // Unlike the real createKey, a key of any other algorithm throws ClassCastException here,
        // in the b_2 constructor's cast.
        return new b_2(PrivateKeyFactory.createKey(input.info));
    }
}
