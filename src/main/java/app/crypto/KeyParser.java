/*
 * Builds KeyMaterial for a scheme from encoded key input, preferring an ASN.1 structure and
 * falling back to the raw bytes.
 */
package app.crypto;

import app.asn.AsnObject;
import app.asn.AsnOctetString;
import app.asn.AsnSequence;
import app.asn.KeyInput;
import app.keys.KeyMaterial;
import app.keys.KeyScheme;

public final class KeyParser {
    public final int kind;

    public KeyParser(int kind) {
        this.kind = kind;
    }

    // A sequence carries two octet strings, otherwise a single one; anything else falls back to the raw encoding.
    public static KeyMaterial parse(KeyScheme keyScheme, KeyInput keyInput) {
        try {
            AsnObject obj = AsnObject.fromBytes(keyInput.toByteArray());
            // Only the first two elements are read; any further ones are ignored.
            if (obj instanceof AsnSequence) {
                AsnSequence seq = AsnSequence.from(obj);
                AsnOctetString first = AsnOctetString.from(seq.get(0));
                AsnOctetString second = AsnOctetString.from(seq.get(1));
                return new KeyMaterial(keyScheme, first.octets, second.octets);
            }
            AsnOctetString os = AsnOctetString.from(obj);
            return new KeyMaterial(keyScheme, os.octets);
        } catch (Exception unused) {
            // Any Exception during parsing, from decoding or from any of the conversions, lands
            // here, and the whole input becomes a single-part key.
            byte[] raw = keyInput.toByteArray();
            return new KeyMaterial(keyScheme, raw);
        }
    }
}
