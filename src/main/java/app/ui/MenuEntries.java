/*
 * Holds eleven shared O.o_2 values. Ten are assigned in the static block from TextButtonContent
 * variants 18 to 24 and PageContentLambda pages nine to eleven. The eleventh, buttonLabel, is
 * built from a new LambdaBodyHolderTwo. Each gets false and its own integer constant.
 */
package app.ui;

public abstract class MenuEntries {
    public static final O.o_2 entryA;
    public static final O.o_2 entryB;
    public static final O.o_2 entryC;
    public static final O.o_2 entryD;
    public static final O.o_2 entryE;
    public static final O.o_2 entryF;
    public static final O.o_2 entryG;
    public static final O.o_2 entryH;
    public static final O.o_2 entryI;
    public static final O.o_2 entryJ;
    /** The confirm label of ComposeButtonSlots' second slot; no file names its text. */
    public static final O.o_2 buttonLabel = new O.o_2(false, 1306767213, new LambdaBodyHolderTwo(32));

    static {
        // Field initializers and static blocks run in textual order, so buttonLabel is built
        // before this block and depends on none of the entries below.
        TextButtonContent variant18 = TextButtonContent.variant18;
        entryA = new O.o_2(false, 396125397, variant18);
        TextButtonContent variant19 = TextButtonContent.variant19;
        entryB = new O.o_2(false, -2104160053, variant19);
        TextButtonContent variant20 = TextButtonContent.variant20;
        entryC = new O.o_2(false, 1783565413, variant20);
        TextButtonContent variant21 = TextButtonContent.variant21;
        entryD = new O.o_2(false, 601806478, variant21);
        TextButtonContent variant22 = TextButtonContent.variant22;
        entryE = new O.o_2(false, -573914422, variant22);
        TextButtonContent variant23 = TextButtonContent.variant23;
        entryF = new O.o_2(false, -973420852, variant23);
        PageContentLambda tenthPage = PageContentLambda.TENTH_PAGE;
        entryG = new O.o_2(false, -1834795695, tenthPage);
        PageContentLambda eleventhPage = PageContentLambda.ELEVENTH_PAGE;
        entryH = new O.o_2(false, 112934738, eleventhPage);
        // entryI uses variant24 and entryJ uses the ninth page, so the entry letters do not follow
        // variant or page order.
        TextButtonContent variant24 = TextButtonContent.variant24;
        entryI = new O.o_2(false, 1733882163, variant24);
        PageContentLambda ninthPage = PageContentLambda.NINTH_PAGE;
        entryJ = new O.o_2(false, 1207756282, ninthPage);
    }
}
