/*
 * Readable name of the composite-key-hash step of an inlined Layout (g0.a_2.x: Composer.updateRememberedValue
 * and Composer.apply), as TrashScreenLambda calls it.
 */
package app.common;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class NodeHashes {
    private NodeHashes() {
    }

    public static void update(int hash, Composer composer, int value, Function2 block) {
        g0.a_2.x(hash, composer, value, block);
    }
}
