/*
 * Holds the arguments of AppHelpers.PageChooser: an item list, an int, a one-argument callback, a
 * modifier and a second list. It repeats that call with a Composer on each invoke and returns
 * Unit.
 */
package app.ui;

import app.hashing.AppHelpers;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;
import java.util.List;

import app.compose.Composer;
import app.compose.ComposeHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListSortComposable implements Function2 {
    /**
     * The constructor keeps the list reference it was given, so changes made to that list
     * elsewhere are seen by the next invoke.
     */
    public final ArrayList items;
    public final int order;
    public final Function1 onSort;
    public final Modifier style;
    public final List group;
    public final int flags;

    public ListSortComposable(ArrayList arrayList, int i, Function1 function1, Modifier modifierChain, List list, int i2) {
        this.items = arrayList;
        this.order = i;
        this.onSort = function1;
        this.style = modifierChain;
        this.group = list;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // PageChooser takes a single flag word: the stored flags with bit 0 set, passed through
        // updateChangedFlags. The Integer argument is cast and then dropped.
        final int composite = ComposeHelper.updateChangedFlags(this.flags | 1);
        final ListSortComposable listSortComposable = this;
        final ArrayList arrayList = listSortComposable.items;
        final Modifier modifierChain = listSortComposable.style;
        final List list = listSortComposable.group;
        AppHelpers.PageChooser(arrayList, listSortComposable.order, listSortComposable.onSort, modifierChain, list, (Composer) obj, composite);
        return Unit.INSTANCE;
    }
}
