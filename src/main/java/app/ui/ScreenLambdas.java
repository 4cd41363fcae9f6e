/*
 * Creates six static o_2 holders. Three wrap shared TextButtonContent and PageContentLambda
 * singletons, and three wrap new ui.KnopfText instances built from integer ids.
 */
package app.ui;

import O.o_2;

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

    /** The settings' confirm labels (ComposeScreenLambda kinds 3, 7 and 8): the password's save, a snapshot's restore and its overwrite. */
    public static final o_2 nameConfirmLabel = new o_2(false, 1960226591, new ui.KnopfText(io.gitlab.sylanor.magnolienotes.R.string.app_save));
    /**
     * restoreConfirmLabel and actionLabel pass the same id but get separate KnopfText objects and
     * distinct keys.
     */
    public static final o_2 restoreConfirmLabel = new o_2(false, -1224707633, new ui.KnopfText(2131427419));
    public static final o_2 actionLabel = new o_2(false, 1419034734, new ui.KnopfText(2131427419));
}
