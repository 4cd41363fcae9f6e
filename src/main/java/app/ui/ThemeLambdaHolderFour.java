/*
 * Holds two static O.o_2 constants, each wrapping a body from LambdaBodyHolderTwo.
 */
package app.ui;

public abstract class ThemeLambdaHolderFour {
    public static final O.o_2 lambdaA = new O.o_2(false, -1235015252, LambdaBodyHolderTwo.holderFourLambdaA);
    public static final O.o_2 lambdaB = new O.o_2(false, 1163782244, LambdaBodyHolderTwo.holderFourLambdaB);
}
