/*
 * Abstract Bouncy Castle asymmetric key parameter that also carries a name alongside the
 * private-key flag.
 */
package app.notes.crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public abstract class NamedKeyParameter extends AsymmetricKeyParameter {

    public final String name;

    public NamedKeyParameter(String name, boolean privateKey) {
        super(privateKey);
        this.name = name;
    }

}
