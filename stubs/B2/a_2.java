// Stands for org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters (b = getName()).
package B2;

import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters;

public final class a_2 {
    public final String b;

    public a_2(MLDSAParameters parameters) {
        this.b = parameters.getName();
    }
}
