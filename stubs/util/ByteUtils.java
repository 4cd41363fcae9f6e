// Stands for org.bouncycastle.util.Arrays (clone of a byte array).
package util;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] copy(byte[] data) {
        return org.bouncycastle.util.Arrays.clone(data);
    }
}
