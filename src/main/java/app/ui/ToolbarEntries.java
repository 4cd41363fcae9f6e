/*
 * Holds three shared O.o_2 values built once at class initialization: PageContentLambda's
 * fourteenth and fifteenth pages, with TextButtonContent variant25 between them. Each is built
 * with false and its own integer constant.
 */
package app.ui;

public abstract class ToolbarEntries {
    public static final O.o_2 entryA;
    public static final O.o_2 entryB;
    public static final O.o_2 entryC;

    static {
        PageContentLambda fourteenthPage = PageContentLambda.FOURTEENTH_PAGE;
        entryA = new O.o_2(false, -633852103, fourteenthPage);
        TextButtonContent variant25 = TextButtonContent.variant25;
        entryB = new O.o_2(false, -1434330150, variant25);
        PageContentLambda fifteenthPage = PageContentLambda.FIFTEENTH_PAGE;
        entryC = new O.o_2(false, 2089119413, fifteenthPage);
    }
}
