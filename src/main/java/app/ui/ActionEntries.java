/*
 * Holds two shared O.o_2 values built once at class initialization from PageContentLambda pages,
 * each with false and its own integer constant.
 */
package app.ui;

public abstract class ActionEntries {
    public static final O.o_2 entryA;
    public static final O.o_2 entryB;

    static {
        PageContentLambda twelfthPage = PageContentLambda.TWELFTH_PAGE;
        entryA = new O.o_2(false, 87718425, twelfthPage);
        PageContentLambda thirteenthPage = PageContentLambda.THIRTEENTH_PAGE;
        entryB = new O.o_2(false, -430500860, thirteenthPage);
    }
}
