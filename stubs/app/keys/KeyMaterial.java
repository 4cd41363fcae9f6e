// Stands for org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters: (scheme, rho, t1) or
// (scheme, encoding).
package app.keys;

import org.bouncycastle.pqc.crypto.mldsa.MLDSAPublicKeyParameters;

public final class KeyMaterial {
    public final MLDSAPublicKeyParameters key;

    public KeyMaterial(KeyScheme scheme, byte[] rho, byte[] t1) {
        this.key = new MLDSAPublicKeyParameters(scheme.parameters, rho, t1);
    }

    public KeyMaterial(KeyScheme scheme, byte[] encoding) {
        this.key = new MLDSAPublicKeyParameters(scheme.parameters, encoding);
    }
}
