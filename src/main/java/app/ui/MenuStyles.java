package app.ui;

/**
 * Three holders, each created once when the class loads and wrapping a different body.
 */
public abstract class MenuStyles {
    /** The label of TrashScreenLambda kind 3's button; no file names its text. */
    public static final O.o_2 buttonContent = new O.o_2(false, -2026825139, new LambdaBodyHolderTwo(53));
    public static final O.o_2 primaryStyle = new O.o_2(false, 1511472287, TextButtonContent3.variant23);
    public static final O.o_2 secondaryStyle = new O.o_2(false, 1581120161, TextButtonContent3.variant24);
    public static final O.o_2 tertiaryStyle = new O.o_2(false, -1799765466, LambdaBodyHolderTwo.bodyThree);
}
