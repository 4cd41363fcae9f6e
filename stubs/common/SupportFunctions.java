/*
 * Readable alias of an R8-merged library holder: updateKeyHash = the composite-key-hash step of an
 * inlined Layout (g0.a_2.x); withNumber = the compiler's string-concatenation outline (text + number).
 */
package common;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class SupportFunctions {
    private SupportFunctions() {
    }

    @SuppressWarnings("rawtypes")
    public static void updateKeyHash(int hash, Composer composer, int value, Function2 block) {
        g0.a_2.x(hash, composer, value, block);
    }

    public static String withNumber(int number, String text) {
        return text + number;
    }
}
