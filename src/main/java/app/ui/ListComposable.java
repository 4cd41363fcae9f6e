/*
 * Content lambda for a time-tracking section. It draws a toggle chip labelled from a string
 * resource and, only when the item list is empty, a text from a second resource. The chip's click
 * action is kept in the composer's remembered slot and reused across redraws. When the composer
 * allows skipping, nothing is drawn again.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand;

import java.util.List;

import app.text.BasicTextBlock;
import app.compose.Composer;
import app.compose.ComposerEmpty;
import app.hashing.AppHelpers;
import app.resources.StringResources;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListComposable implements Function2 {
    public final ZeiterfassungStand stand;
    public final boolean enabled;
    public final Function2 onToggle;
    public final String label;
    public final List items;

    public ListComposable(ZeiterfassungStand zeiterfassungStand, boolean z, Function2 function2, String str, List list) {
        this.stand = zeiterfassungStand;
        this.enabled = z;
        this.onToggle = function2;
        this.label = str;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is skipped only when the low two bits of the changed argument equal 2 and the
        // composer reports isSkipping. For example, 6 (6 & 3 = 2) can skip, while 3 or 0 always
        // draws again.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.isSkipping()) {
            final String checkboxLabel = StringResources.stringResource(2131427996, composer);
            // Example: an active stand with enabled false gives true; if enabled is true, or the
            // stand is not active, the chip gets false.
            final boolean z = this.stand.active && !this.enabled;
            // The remember lookup sits in its own replaceable group, which is closed by
            // endReplaceableGroup before ToggleChip is drawn.
            composer.startReplaceableGroup(1673291516);
            final Function2 function2 = this.onToggle;
            boolean changed = composer.changed(function2);
            final String str = this.label;
            // The non-short-circuit or makes both changed calls run every time, even when the
            // first already reports a change.
            boolean changed2 = changed | composer.changed(str);
            Object rememberedValue = composer.rememberedValue();
            // the click action is only rebuilt when the callback or the label changed
            if (changed2 || rememberedValue == ComposerEmpty.EMPTY) {
                // This SwitchSupplier of kind 4 (compiled as ListAddReference: a zero-length entry titled label), built from onToggle and label, is what
                // ToggleChip receives as its action.
                rememberedValue = new SwitchSupplier(4, function2, str);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.endReplaceableGroup(false);
            AppHelpers.ToggleChip(checkboxLabel, null, z, false, function0, composer, 0, 10);
            // With a non-empty list, this lambda adds nothing after the chip.
            if (this.items.isEmpty()) {
                BasicTextBlock.BasicText(StringResources.stringResource(2131427989, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
