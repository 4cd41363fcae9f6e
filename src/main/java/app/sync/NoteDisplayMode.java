/*
 * Composes one fixed piece of text chosen by caseId, acting as a Function2 of a Composer and a
 * change mask. Variant 0 and the default branch each look up a different string through
 * StringResources and show it with BasicTextBlock.text. Variant 1 shows its string as an
 * AppHelpers.TitledSection. The shared instances ZERO, ONE and TWO are created when the class
 * loads and are wrapped by ComposableSingletons.
 */
package app.sync;

import app.hashing.AppHelpers;

import app.widgets.BasicTextBlock;

import app.runtime.Composer;

import app.resources.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoteDisplayMode implements Function2 {
    public static final NoteDisplayMode TWO = new NoteDisplayMode(2);
    public static final NoteDisplayMode ZERO;
    static {
        ZERO = new NoteDisplayMode(0);
    }
    /**
     * Values 0 and 1 have their own branches; 2, as used by TWO, and any other value go to the
     * default branch.
     */
    public final int caseId;
    public static final NoteDisplayMode ONE = new NoteDisplayMode(1);

    public NoteDisplayMode(int i) {
        this.caseId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) obj;
                // Skip when nothing changed and the composer allows skipping
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Only the text and the composer carry real values; the remaining arguments
                    // are passed as null, zero or false.
                    BasicTextBlock.text(StringResources.stringResource(2131427794, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                }
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    AppHelpers.TitledSection(StringResources.stringResource(2131428010, composer2), null, null, composer2, 0, 6);
                    break;
                }
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    BasicTextBlock.text(StringResources.stringResource(2131427509, composer3), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                    break;
                }
        }
        // Every branch, skipped or not, breaks out of the switch to this single return.
        return Unit.INSTANCE;
    }
}
