package app.ui;

/**
 * Never instantiated. The two static fields are built once at class initialization from bodies in
 * LambdaBodyHolderTwo.
 */
public abstract class ThemeLambdaHolderThree {
    public static final O.o_2 lambdaA = new O.o_2(false, 800381695, LambdaBodyHolderTwo.holderThreeLambdaA);
    public static final O.o_2 lambdaB = new O.o_2(false, 758343399, LambdaBodyHolderTwo.holderThreeLambdaB);
}
