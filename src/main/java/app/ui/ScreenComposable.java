/*
 * Stores every argument of AsnReader.ListContent: the item list, eight callbacks, a modifier, a
 * WischAnzeige, a ListenAnzeige, a ninth callback and two flag words. Each invoke with a Composer
 * calls ListContent with these fields in constructor order and returns Unit. No field changes
 * after construction, so repeated invokes draw the list from the same list object and callbacks.
 */
package app.ui;

import app.deletion.ListenAnzeige;
import androidx.compose.ui.Modifier;
import app.tasks.AsnReader;

import java.util.List;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenComposable implements Function2 {
    public final List items;
    public final Function1 onItem;
    public final Function2 onAction;
    public final Function0 onDismiss;
    public final Function1 onSave;
    public final Function2 onSort;
    public final Function1 onFilter;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final Modifier style;
    public final WischAnzeige model;
    /**
     * Held as given and passed on; this class never reads it.
     */
    public final ListenAnzeige stateHolder;
    public final Function1 onBack;
    public final int flags;
    public final int extraFlags;

    /**
     * Fifteen parameters, several sharing the Function1 or Function2 type. A swap among onItem,
     * onSave, onFilter, onEdit, onDelete and onBack, or between the two Function2 callbacks, still
     * compiles, so the order must follow ListContent.
     */
    public ScreenComposable(List list, Function1 function1, Function2 function2, Function0 function0, Function1 function12, Function2 function22, Function1 function13, Function1 function14, Function1 function15, Modifier modifierChain, WischAnzeige swipeSettings, ListenAnzeige listDisplay, Function1 function16, int i, int i2) {
        this.items = list;
        this.onItem = function1;
        this.onAction = function2;
        this.onDismiss = function0;
        this.onSave = function12;
        this.onSort = function22;
        this.onFilter = function13;
        this.onEdit = function14;
        this.onDelete = function15;
        this.style = modifierChain;
        this.model = swipeSettings;
        this.stateHolder = listDisplay;
        this.onBack = function16;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The two flag words are treated differently: flags gets bit 0 set before
        // updateChangedFlags, while extraFlags goes through updateChangedFlags as is. Example:
        // flags 0 enters the update as 1, while extraFlags 0 enters as 0.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final int changedFlags = ComposeHelper.updateChangedFlags(this.extraFlags);
        final ScreenComposable screenComposable = this;
        final List list = screenComposable.items;
        final Function1 function1 = screenComposable.onItem;
        final Function2 function2 = screenComposable.onAction;
        final Function0 function0 = screenComposable.onDismiss;
        final Function1 function12 = screenComposable.onSave;
        final Function2 function22 = screenComposable.onSort;
        final Function1 function13 = screenComposable.onFilter;
        final Function1 function14 = screenComposable.onEdit;
        final Function1 function15 = screenComposable.onDelete;
        final Modifier modifierChain = screenComposable.style;
        final WischAnzeige swipeSettings = screenComposable.model;
        final ListenAnzeige listDisplay = screenComposable.stateHolder;
        final Function1 function16 = screenComposable.onBack;
        // The two updated flag words go last, after the composer, in the same order they were
        // computed.
        AsnReader.ListContent(list, function1, function2, function0, function12, function22, function13, function14, function15, modifierChain, swipeSettings, listDisplay, function16, (Composer) obj, composite, changedFlags);
        return Unit.INSTANCE;
    }
}
