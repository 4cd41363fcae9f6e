/*
 * Holds three static O.o_2 constants, each built from false, an integer and a body from
 * LambdaBodyHolderTwo.
 */
package app.ui;

public abstract class ThemeLambdaHolderFive {
    public static final O.o_2 lambdaA = new O.o_2(false, -838989769, LambdaBodyHolderTwo.holderFiveLambdaA);
    public static final O.o_2 lambdaB = new O.o_2(false, 872288598, LambdaBodyHolderTwo.holderFiveLambdaB);
    public static final O.o_2 lambdaC = new O.o_2(false, 1556117422, LambdaBodyHolderTwo.holderFiveLambdaC);
}
