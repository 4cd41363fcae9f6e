/*
 * Public key parameter holding a name and key bytes passed through ByteUtils.copy.
 */
package app.notes.crypto;

import util.ByteUtils;

public final class PublicKeyData extends NamedKeyParameter {

    public final byte[] keyBytes;

    public PublicKeyData(String name, byte[] keyBytes) {
        super(name, false);
        this.keyBytes = ByteUtils.copy(keyBytes);
    }

}
