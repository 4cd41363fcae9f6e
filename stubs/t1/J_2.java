// Stands for org.bouncycastle.util.Arrays: x = clone(byte[]), y = clone(short[]), J = hashCode(byte[]);
// and g(x, y) = androidx.compose.ui.unit.IntOffsetKt.IntOffset(x, y) (the packed IntOffset); the holder
// also merged the project's L(text, composer) = app.text.UiTextResolver.resolve.
package t1;

import org.bouncycastle.util.Arrays;

public final class J_2 {
    private J_2() {
    }

    public static byte[] x(byte[] data) {
        return Arrays.clone(data);
    }

    public static short[] y(short[] data) {
        return Arrays.clone(data);
    }

    public static int J(byte[] data) {
        return Arrays.hashCode(data);
    }

    public static long g(int x, int y) {
        return androidx.compose.ui.unit.IntOffsetKt.IntOffset(x, y);
    }

    public static String L(Object text, androidx.compose.runtime.Composer composer) {
        return app.text.UiTextResolver.resolve(text, composer);
    }
}
