/*
 * Holds static UI constants. Most are O.o_2 values that pair false and an integer with a body from
 * LambdaBodyHolder or LambdaBodyHolderTwo, and the last few come from other button-content
 * sources. All are created once, in declaration order, when the class is first initialized. That
 * same initialization also runs the getter calls on ButtonContentComposable.Companion and
 * ButtonContents.INSTANCE.
 */
package app.ui;

public abstract class ThemeLambdaHolderTwo {
    /**
     * Each field from lambdaA to lambdaW reuses a body object already held by one of the two
     * holder classes instead of creating a new one.
     */
    public static final O.o_2 lambdaA = new O.o_2(false, 1781615630, LambdaBodyHolder.pauseTitleLabel);
    public static final O.o_2 lambdaB = new O.o_2(false, 1298221004, LambdaBodyHolder.gameOverAccentLabel);
    public static final O.o_2 lambdaC = new O.o_2(false, -365215577, LambdaBodyHolderTwo.holderTwoLambdaC);
    public static final O.o_2 lambdaD = new O.o_2(false, -79756009, LambdaBodyHolder.backLabel);
    public static final O.o_2 lambdaE = new O.o_2(false, -833776711, LambdaBodyHolder.enterLeaderboardAccentLabel);
    public static final O.o_2 lambdaF = new O.o_2(false, -32844997, LambdaBodyHolder.backLabelSecond);
    public static final O.o_2 lambdaG = new O.o_2(false, -2018492800, LambdaBodyHolderTwo.holderTwoLambdaG);
    public static final O.o_2 lambdaH = new O.o_2(false, -275284783, LambdaBodyHolder.mineUncoveredAccentLabel);
    public static final O.o_2 lambdaI = new O.o_2(false, 63218387, LambdaBodyHolder.backLabelThird);
    public static final O.o_2 lambdaJ = new O.o_2(false, 1775922776, LambdaBodyHolderTwo.holderTwoLambdaJ);
    public static final O.o_2 lambdaK = new O.o_2(false, -709248464, LambdaBodyHolder.exitLabel);
    public static final O.o_2 lambdaL = new O.o_2(false, -370745294, LambdaBodyHolder.youWonAccentLabel);
    public static final O.o_2 lambdaM = new O.o_2(false, 1341959095, LambdaBodyHolderTwo.holderTwoLambdaM);
    public static final O.o_2 lambdaN = new O.o_2(false, -1143212145, LambdaBodyHolder.backLabelFourth);
    public static final O.o_2 lambdaO = new O.o_2(false, -804708975, LambdaBodyHolder.youWonButtonLabel);
    public static final O.o_2 lambdaP = new O.o_2(false, 907995414, LambdaBodyHolderTwo.holderTwoLambdaP);
    public static final O.o_2 lambdaQ = new O.o_2(false, -1577175826, LambdaBodyHolder.mineDetectedLabel);
    public static final O.o_2 lambdaR = new O.o_2(false, -1238672656, LambdaBodyHolder.backLabelFifth);
    public static final O.o_2 lambdaS = new O.o_2(false, 474031733, LambdaBodyHolderTwo.holderTwoLambdaS);
    public static final O.o_2 lambdaT = new O.o_2(false, 643283318, LambdaBodyHolderTwo.holderTwoLambdaT);
    public static final O.o_2 lambdaU = new O.o_2(false, -2011139507, LambdaBodyHolder.temperaturePrefixAccentLabel);
    public static final O.o_2 lambdaV = new O.o_2(false, -1672636337, LambdaBodyHolder.backLabelSixth);
    /**
     * lambdaW is the last field built from a holder-class field; the fields after it get their
     * bodies from a new LambdaBodyHolderTwo or from getters.
     */
    public static final O.o_2 lambdaW = new O.o_2(false, 40068052, LambdaBodyHolderTwo.holderTwoLambdaW);
    /** A personal-sync entry's flag set or cleared (ToggleButtonContent): the apply and discard labels. */
    /** The label of TrashScreenLambda kind 1's button; no file names its text. */
    public static final O.o_2 buttonContent = new O.o_2(false, -696696648, new LambdaBodyHolderTwo(54));
    /**
     * setFlagLabel and clearFlagLabel use integers that differ by one, and wrap the first and
     * second getters of ButtonContentComposable.Companion.
     */
    public static final O.o_2 setFlagLabel = new O.o_2(false, -1520736281, app.sync.ButtonContentComposable.Companion.getButtonA());
    public static final O.o_2 clearFlagLabel = new O.o_2(false, -1520736280, app.sync.ButtonContentComposable.Companion.getButtonB());
    /** The confirm labels of the partner screen's dialogs (ActionButtonContent): remove a partner, deletion sync on. */
    public static final Object removeLabel = ButtonContents.INSTANCE.getPartnerRemove();
    /**
     * Unlike the other fields, removeLabel and deleteSyncLabel are typed Object and hold what
     * ButtonContents.INSTANCE returns, without an O.o_2 wrapper, so any user must cast them.
     */
    public static final Object deleteSyncLabel = ButtonContents.INSTANCE.getDeleteSyncOn();
}
