/*
 * Holds five shared O.o_2 values, three from TextButtonContent2 constants and two from
 * PageContentLambda pages. Each is built once in the static block with false and its own integer
 * constant.
 */
package app.ui;

public abstract class ContactEntries {
    public static final O.o_2 entryA;
    public static final O.o_2 entryB;
    public static final O.o_2 entryC;
    public static final O.o_2 entryD;
    public static final O.o_2 entryE;

    static {
        TextButtonContent2 menuButtonContent = TextButtonContent2.MENU_BUTTON_CONTENT;
        entryA = new O.o_2(false, -745634464, menuButtonContent);
        TextButtonContent2 firstButtonContent = TextButtonContent2.FIRST_BUTTON_CONTENT;
        entryB = new O.o_2(false, 764793047, firstButtonContent);
        TextButtonContent2 secondButtonContent = TextButtonContent2.SECOND_BUTTON_CONTENT;
        // confirmContent is initialized after this block in textual order, so it shares the
        // instance assigned to entryC here.
        entryC = new O.o_2(false, 1251866773, secondButtonContent);
        PageContentLambda eighteenthPage = PageContentLambda.EIGHTEENTH_PAGE;
        entryD = new O.o_2(false, 23551856, eighteenthPage);
        PageContentLambda nineteenthPage = PageContentLambda.NINETEENTH_PAGE;
        entryE = new O.o_2(false, 267088719, nineteenthPage);
    }

    /** A dialog's confirm (TimeEntryContent kind 3): the OK label. */
    public static final O.o_2 confirmContent = entryC;
}
