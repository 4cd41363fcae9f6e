/*
 * No-argument supplier that passes the stored ZeitWlanAutomatik's start for kind 0, or its end for
 * any other kind, to G.d_2.z and returns that result.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik;

import kotlin.jvm.functions.Function0;

public final class ZeitWlanResolver implements Function0 {
    public final int kind;
    public final ZeitWlanAutomatik automatik;

    public ZeitWlanResolver(ZeitWlanAutomatik automatik, int kind) {
        this.kind = kind;
        this.automatik = automatik;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return G.d_2.z(automatik.start);
            default:
                return G.d_2.z(automatik.end);
        }
    }
}
