// Stands for org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters (c = getParameters()).
package B2;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAKeyParameters;

public final class c_2 {
    public final AsymmetricKeyParameter key;
    public final Object c;

    public c_2(AsymmetricKeyParameter key) {
        this.key = key;
        // Unlike getParameters(), c carries only the parameters' name.
        this.c = new a_2(((MLDSAKeyParameters) key).getParameters());
    }
}
