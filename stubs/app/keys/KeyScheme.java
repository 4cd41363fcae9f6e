// Stands for org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters.
package app.keys;

import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters;

public final class KeyScheme {
    public final MLDSAParameters parameters;

    public KeyScheme(MLDSAParameters parameters) {
        this.parameters = parameters;
    }
}
