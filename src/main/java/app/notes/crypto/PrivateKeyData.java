/*
 * Private key parameter holding a name and key bytes passed through ByteUtils.copy.
 */
package app.notes.crypto;

import util.ByteUtils;

public final class PrivateKeyData extends NamedKeyParameter {
    public final byte[] keyBytes;

    public PrivateKeyData(String name, byte[] keyBytes) {
        super(name, true);
        this.keyBytes = ByteUtils.copy(keyBytes);

    }
}
