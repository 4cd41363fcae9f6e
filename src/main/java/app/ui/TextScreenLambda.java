/*
 * Draws text through r1_2.b in one of four forms chosen by index: a resource string formatted with
 * text, text at a font size from f.b0(12), text followed by a blank line and a second string, or
 * text alone. Each form first checks the changed flags and may call composer.P() instead of
 * drawing.
 */
package app.ui;

import C1.f;
import D.r1_2;
import G.p_2;
import t0.d_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Composable text content for a given string; the index picks the layout. */
public final class TextScreenLambda implements Function2 {
    /**
     * Fixed per instance; any value other than 0, 1 or 2 draws text unchanged.
     */
    public final int index;
    public final String text;

    public TextScreenLambda(final String text, final int index) {
        this.index = index;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        p_2 composer;
        int changed;
        switch (index) {

            case 0:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    // When the low two bits of changed equal 2 (for example, changed 6, since 6 &
                    // 3 = 2) and composer.B() is true, P() runs and nothing is drawn. With changed
                    // 0 or 1 the text is always drawn.
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String message;
                        // text is not drawn directly here; it goes in as the only element of the
                        // format arguments array.
                        message = d_2.f(
                            2131427528,
                            new Object[] { text },
                            composer);
                        r1_2.b(message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 1:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        // The mask 131062 is 131070 with bit 3 (value 8) cleared, matching
                        // fontSize in the fourth argument position. The 3072 sits in the slot that
                        // the other cases leave at 0.
                        long fontSize = f.b0(12);
                        r1_2.b(text, null, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
                    }
                    return Unit.INSTANCE;
                }

            case 2:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String tutorial;
                        tutorial = d_2.e(2131427949, composer);
                        // The two strings are joined by two newlines, so text sits one blank line
                        // above the second string. An empty text makes the drawn string start with
                        // the newlines.
                        r1_2.b(
                            text + "\n\n" + tutorial,
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            0,
                            131070);
                    }
                    return Unit.INSTANCE;
                }

            default:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
