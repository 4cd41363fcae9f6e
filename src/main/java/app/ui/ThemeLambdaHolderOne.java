/*
 * Holds static O.o_2 constants, each pairing false and an integer with a body from
 * LambdaBodyHolder or LambdaBodyHolderTwo. The class is abstract and declares only static fields.
 */
package app.ui;

public abstract class ThemeLambdaHolderOne {
    /**
     * All fields are created once, in declaration order, when the class is first initialized, so
     * reading any one field builds all of them.
     */
    public static final O.o_2 lambdaA = new O.o_2(false, -1311726935, LambdaBodyHolder.dismissSmallLabel);
    public static final O.o_2 lambdaB = new O.o_2(false, -1355872, LambdaBodyHolder.backAccentLabel);
    public static final O.o_2 lambdaC = new O.o_2(false, -1911882527, LambdaBodyHolder.arrowUpLabel);
    public static final O.o_2 lambdaD = new O.o_2(false, -123258172, LambdaBodyHolder.arrowDownLabel);
    public static final O.o_2 lambdaE = new O.o_2(false, 1957768759, LambdaBodyHolder.resetSmallLabel);
    public static final O.o_2 lambdaF = new O.o_2(false, 2081050425, LambdaBodyHolder.pauseTitleAccentLabel);
    /**
     * lambdaG, lambdaH, lambdaJ and lambdaL take their bodies from LambdaBodyHolderTwo, the other
     * lettered fields from LambdaBodyHolder.
     */
    public static final O.o_2 lambdaG = new O.o_2(false, -92352962, LambdaBodyHolderTwo.holderOneLambdaG);
    public static final O.o_2 lambdaH = new O.o_2(false, 2116771519, LambdaBodyHolderTwo.holderOneLambdaH);
    public static final O.o_2 lambdaI = new O.o_2(false, -1713123552, LambdaBodyHolder.backAccentLabelSecond);
    public static final O.o_2 lambdaJ = new O.o_2(false, -490108569, LambdaBodyHolderTwo.holderOneLambdaJ);
    public static final O.o_2 lambdaK = new O.o_2(false, -1427987649, LambdaBodyHolder.backAccentLabelThird);
    public static final O.o_2 lambdaL = new O.o_2(false, -204972666, LambdaBodyHolderTwo.holderOneLambdaL);
    /** The confirm label of ComposeButtonSlots' first slot; no file names its text. */
    public static final O.o_2 buttonLabel = new O.o_2(false, 275878528, new LambdaBodyHolderTwo(31));
}
