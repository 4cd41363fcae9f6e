/*
 * Draws one fixed piece of content per instance. The index, set once by the constructor, picks
 * among 19 cases, and most of them fetch a string with d_2.e and pass it to r1_2.b. Cases 7, 11
 * and 12 instead build a sized modifier and hand a LambdaDispatcher, fetched from or stored into
 * the composer, to a_2.e. Case 13 draws nothing. Every case begins with the same check on the
 * changed flags, and FIRST_PAGE to NINETEENTH_PAGE are shared instances for indexes 0 to 18.
 */
package app.ui;

import app.sync2.LambdaDispatcher;
import androidx.compose.foundation.layout.c_2;
import a.a_2;
import C0.s_2;
import D.r1_2;
import G.l_2;
import G.p_2;
import S.n_2;
import androidx.compose.ui.Modifier;
import t0.d_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable content lambdas; the index picks which content is drawn. */
public final class PageContentLambda implements Function2 {
    /**
     * Each constant's index is its position minus one: FIRST_PAGE is 0, EIGHTH_PAGE 7,
     * NINETEENTH_PAGE 18. The constructor is public, so other indexes can also be created, and
     * those fall into default.
     */
    public static final PageContentLambda FIRST_PAGE = new PageContentLambda(0);
    public static final PageContentLambda SECOND_PAGE = new PageContentLambda(1);
    public static final PageContentLambda THIRD_PAGE = new PageContentLambda(2);
    public static final PageContentLambda FOURTH_PAGE = new PageContentLambda(3);
    public static final PageContentLambda FIFTH_PAGE = new PageContentLambda(4);
    public static final PageContentLambda SIXTH_PAGE = new PageContentLambda(5);
    public static final PageContentLambda SEVENTH_PAGE = new PageContentLambda(6);
    public static final PageContentLambda EIGHTH_PAGE = new PageContentLambda(7);
    public static final PageContentLambda NINTH_PAGE = new PageContentLambda(8);
    public static final PageContentLambda TENTH_PAGE = new PageContentLambda(9);
    public static final PageContentLambda ELEVENTH_PAGE = new PageContentLambda(10);
    public static final PageContentLambda TWELFTH_PAGE = new PageContentLambda(11);
    public static final PageContentLambda THIRTEENTH_PAGE = new PageContentLambda(12);
    public static final PageContentLambda FOURTEENTH_PAGE = new PageContentLambda(13);
    public static final PageContentLambda FIFTEENTH_PAGE = new PageContentLambda(14);
    public static final PageContentLambda SIXTEENTH_PAGE = new PageContentLambda(15);
    public static final PageContentLambda SEVENTEENTH_PAGE = new PageContentLambda(16);
    public static final PageContentLambda EIGHTEENTH_PAGE = new PageContentLambda(17);
    public static final PageContentLambda NINETEENTH_PAGE = new PageContentLambda(18);

    /**
     * Read only by invoke, where it decides which case runs on every call.
     */
    public final int index;

    /**
     * Any int is accepted and kept without a range check.
     */
    public PageContentLambda(int index) {
        this.index = index;
    }

    /**
     * p1 must be a p_2 and p2 a Number of changed flags. Another type fails the casts with
     * ClassCastException, and a null p2 fails with NullPointerException.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        p_2 composer;
        int changed;
        // Indexes 0 to 17 have their own case; 18 and anything outside 0 to 18 run default.
        switch (index) {

            case 0:
                {
                    composer = (p_2) p1;
                    // changed arrives boxed, and intValue() reads any Number subtype, so an
                    // Integer and a Long both work.
                    changed = ((Number) p2).intValue();
                    // This check is shared by every case. With changed 2 or 6 (low bits equal to
                    // 2), the result of composer.B() decides, and when it is true P() runs instead
                    // of drawing. With changed 0, 1 or 3, the content is always drawn.
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        // d_2.e turns the id and the composer into the String handed to r1_2.b.
                        text = d_2.e(2131427749, composer);
                        // Only the text and composer vary; every other argument is a zero or a
                        // null. 131070 is 2^17 − 2, which has bits 1 to 16 set and bit 0 clear.
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    // Every branch returns Unit.INSTANCE, since the Function2 body must return an
                    // Object even when nothing is drawn.
                    return Unit.INSTANCE;
                }

            // Cases 1 to 6, 10, 14 to 17 and default repeat case 0 exactly, changing only the id
            // passed to d_2.e.
            case 1:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427801, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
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
                        String text;
                        text = d_2.e(2131427804, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 3:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427748, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 4:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427650, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 5:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427645, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 6:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427660, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            // Case 7 draws no text. It builds a modifier and passes a Function1 to a_2.e.
            case 7:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        // c_2.j(n_2.a, 24) gives the Modifier handed to a_2.e; case 12 passes 25
                        // here instead.
                        Modifier modifier = c_2.j(n_2.a, 24);
                        // U gets a key that no other case uses, and p(false) follows the lookup.
                        // Cases 11 and 12 repeat this U, K, p order with their own keys.
                        composer.U(1539361135);
                        Object it = composer.K();
                        // A new LambdaDispatcher is built only when K() returns l_2.a itself. It
                        // is then passed to e0 and used at once; otherwise the object K() returned
                        // is used.
                        if (it == l_2.a) {
                            // 10 is this case's dispatcher index; cases 11 and 12 pass 11 and 12.
                            LambdaDispatcher func = new LambdaDispatcher(10);
                            composer.e0(func);
                            it = func;
                        }
                        // From here on, either the new dispatcher or the object K() returned is
                        // treated as a Function1. An object of another type fails this cast.
                        Function1 invoker = (Function1) it;
                        composer.p(false);
                        a_2.e(modifier, invoker, composer, 54);
                    }
                    return Unit.INSTANCE;
                }

            // Cases 8 and 9 add s_2.c as the seventh argument and change the mask from 131070 to
            // 131006. 131006 is the same number with bit 6 (value 64) cleared, which is the
            // position of s_2.c when the text counts as 0.
            case 8:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427743, composer);
                        // Apart from s_2.c and the mask, this call matches case 0 argument for
                        // argument.
                        r1_2.b(text, null, 0L, 0L, null, null, s_2.c, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131006);
                    }
                    return Unit.INSTANCE;
                }

            // The same styled text form as case 8, with a different id.
            case 9:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427737, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, s_2.c, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131006);
                    }
                    return Unit.INSTANCE;
                }

            case 10:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427946, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            // The same as case 7 except for the U key and LambdaDispatcher(11).
            case 11:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        // This uses the same 24 as case 7, so cases 7 and 11 size their modifiers
                        // alike and differ only in key and dispatcher.
                        Modifier modifier = c_2.j(n_2.a, 24);
                        composer.U(-2079936123);
                        Object it = composer.K();
                        if (it == l_2.a) {
                            LambdaDispatcher func = new LambdaDispatcher(11);
                            composer.e0(func);
                            it = func;
                        }
                        Function1 invoker = (Function1) it;
                        composer.p(false);
                        a_2.e(modifier, invoker, composer, 54);
                    }
                    return Unit.INSTANCE;
                }

            // Like case 7, but with modifier value 25, key -572361542 and LambdaDispatcher(12).
            case 12:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        // This is the only modifier value among the three cases that is not 24.
                        Modifier modifier = c_2.j(n_2.a, 25);
                        composer.U(-572361542);
                        Object it = composer.K();
                        if (it == l_2.a) {
                            LambdaDispatcher func = new LambdaDispatcher(12);
                            composer.e0(func);
                            it = func;
                        }
                        Function1 invoker = (Function1) it;
                        composer.p(false);
                        a_2.e(modifier, invoker, composer, 54);
                    }
                    return Unit.INSTANCE;
                }

            // Only the skip check runs here. Whether or not P() is called, nothing is drawn and
            // Unit is returned.
            case 13:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    }
                    return Unit.INSTANCE;
                }

            case 14:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427468, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 15:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427994, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 16:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427982, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            case 17:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427661, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }

            // Reached by NINETEENTH_PAGE (18) and by any index not listed above.
            default:
                {
                    composer = (p_2) p1;
                    changed = ((Number) p2).intValue();
                    if ((changed & 3) == 2 && composer.B()) {
                        composer.P();
                    } else {
                        String text;
                        text = d_2.e(2131427990, composer);
                        r1_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
