/*
 * Holds three shared O.o_2 values built once at class initialization: TextButtonContent variants
 * 28 and 29 and PageContentLambda's seventeenth page. Each is built with false and its own integer
 * constant.
 */
package app.ui;

public abstract class SettingEntries {
    public static final O.o_2 entryA;
    public static final O.o_2 entryB;
    public static final O.o_2 entryC;

    static {
        TextButtonContent variant28 = TextButtonContent.variant28;
        entryA = new O.o_2(false, 1385061214, variant28);
        TextButtonContent variant29 = TextButtonContent.variant29;
        entryB = new O.o_2(false, 599063324, variant29);
        PageContentLambda seventeenthPage = PageContentLambda.SEVENTEENTH_PAGE;
        entryC = new O.o_2(false, -172454409, seventeenthPage);
    }
}
