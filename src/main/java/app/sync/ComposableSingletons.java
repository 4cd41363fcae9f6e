/*
 * Creates eleven shared ButtonContent objects once, in the static initializer, so every caller
 * reuses the same instance instead of building one per composition. Each is made with false as its
 * first argument, a distinct fixed integer key and a content function. Eight take their content
 * from ButtonContentComposable.Companion getters and three take NoteDisplayMode instances. Other
 * files pick them by field name, such as lambda9 in ButtonBarLambda and lambda8 in TaskListLambda.
 */
package app.sync;

import app.notes.collect.ButtonContent;

/** Shared composable lambdas, created once. */
public abstract class ComposableSingletons {

    public static final ButtonContent lambda1;
    public static final ButtonContent lambda10;
    public static final ButtonContent lambda11;
    public static final ButtonContent lambda2;
    public static final ButtonContent lambda3;
    public static final ButtonContent lambda4;
    public static final ButtonContent lambda5;
    public static final ButtonContent lambda6;
    public static final ButtonContent lambda7;
    public static final ButtonContent lambda8;
    public static final ButtonContent lambda9;

    static {
        // Field numbers do not follow the getters' letters: lambda1 to lambda4 take text buttons A
        // to D, lambda6 and lambda7 take buttons A and B, and lambda8 and lambda9 take text
        // buttons E and F.
        ButtonContentComposable composable = ButtonContentComposable.Companion.getTextButtonA();
        lambda1 = new ButtonContent(false, -316954027, composable);
        ButtonContentComposable composable2 = ButtonContentComposable.Companion.getTextButtonB();
        lambda2 = new ButtonContent(false, 56274328, composable2);
        ButtonContentComposable composable3 = ButtonContentComposable.Companion.getTextButtonC();
        lambda3 = new ButtonContent(false, 2114548783, composable3);
        ButtonContentComposable composable4 = ButtonContentComposable.Companion.getTextButtonD();
        lambda4 = new ButtonContent(false, -166573135, composable4);
        // lambda5, lambda10 and lambda11 wrap NoteDisplayMode.TWO, ZERO and ONE, so their content
        // is whichever text that variant composes.
        NoteDisplayMode content = NoteDisplayMode.TWO;
        lambda5 = new ButtonContent(false, 225096438, content);
        ButtonContentComposable composable5 = ButtonContentComposable.Companion.getButtonA();
        lambda6 = new ButtonContent(false, 1370908957, composable5);
        ButtonContentComposable composable6 = ButtonContentComposable.Companion.getButtonB();
        lambda7 = new ButtonContent(false, -660637420, composable6);
        ButtonContentComposable composable7 = ButtonContentComposable.Companion.getTextButtonE();
        lambda8 = new ButtonContent(false, -1539756194, composable7);
        ButtonContentComposable composable8 = ButtonContentComposable.Companion.getTextButtonF();
        lambda9 = new ButtonContent(false, -2012991844, composable8);
        NoteDisplayMode content2 = NoteDisplayMode.ZERO;
        lambda10 = new ButtonContent(false, -669020105, content2);
        NoteDisplayMode content3 = NoteDisplayMode.ONE;
        lambda11 = new ButtonContent(false, 1144221830, content3);
    }
}
