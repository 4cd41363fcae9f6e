package app.ui;

import O.o_2;

/**
 * Three o_2 wrappers built once at class load. Their int constants differ from those in
 * ComposableLambdas and DefaultLambdas.
 */
public abstract class ScreenLambdas {
    public static final o_2 SCREEN_A;
    public static final o_2 SCREEN_B;
    public static final o_2 SCREEN_C;

    static {
        TextButtonContent Screen_a = TextButtonContent.variant16;
        SCREEN_A = new o_2(false, -174283567, Screen_a);

        TextButtonContent Screen_b = TextButtonContent.variant17;
        SCREEN_B = new o_2(false, 1424865491, Screen_b);

        PageContentLambda Screen_c = PageContentLambda.SEVENTH_PAGE;
        SCREEN_C = new o_2(false, -989014184, Screen_c);
    }
}
