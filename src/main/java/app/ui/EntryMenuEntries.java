/*
 * Holds three shared O.o_2 values built once at class initialization: TextButtonContent variants
 * 26 and 27 and PageContentLambda's sixteenth page. Each is built with false and its own integer
 * constant.
 */
package app.ui;

public abstract class EntryMenuEntries {
    public static final O.o_2 entryA;
    public static final O.o_2 entryB;
    public static final O.o_2 entryC;

    static {
        TextButtonContent variant26 = TextButtonContent.variant26;
        entryA = new O.o_2(false, -1196647004, variant26);
        TextButtonContent variant27 = TextButtonContent.variant27;
        entryB = new O.o_2(false, 817198374, variant27);
        PageContentLambda sixteenthPage = PageContentLambda.SIXTEENTH_PAGE;
        entryC = new O.o_2(false, -2079176660, sixteenthPage);
    }
}
