// Stands for org.bouncycastle.util.Strings.toUpperCase.
package j3;

import org.bouncycastle.util.Strings;

public final class g_2 {
    private g_2() {
    }

    public static String b(String text) {
        return Strings.toUpperCase(text);
    }
}
