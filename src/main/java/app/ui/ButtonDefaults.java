/*
 * Holds one shared O.o_2 value built around LambdaBodyHolderTwo.bodyTwo.
 */
package app.ui;

public abstract class ButtonDefaults {
    public static final O.o_2 style = new O.o_2(false, -1849364332, LambdaBodyHolderTwo.bodyTwo);
}
