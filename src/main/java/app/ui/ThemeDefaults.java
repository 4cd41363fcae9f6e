/*
 * Holds one shared O.o_2 value built around LambdaBodyHolderTwo.bodyOne.
 */
package app.ui;

public abstract class ThemeDefaults {
    public static final O.o_2 style = new O.o_2(false, -707367128, LambdaBodyHolderTwo.bodyOne);
}
