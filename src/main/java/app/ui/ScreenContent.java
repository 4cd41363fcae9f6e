/*
 * Two-argument content callback that redraws the contact screen. It casts its first argument to
 * G.p_2 and passes the ten stored values other than flags, along with that composer and a derived
 * int, to ErrorFormatter.ContactScreen.
 */
package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final List contacts;
    public final List items;
    public final Function1 onSelect;
    public final Function0 onAdd;
    public final Function1 onEdit;
    public final Function1 onDelete;
    public final androidx.compose.ui.Modifier state;
    public final WischAnzeige viewModel;
    public final app.deletion.ListenAnzeige scope;
    public final Function1 onBack;
    public final int flags;

    public ScreenContent(List contacts, List items, Function1 onSelect, Function0 onAdd, Function1 onEdit, Function1 onDelete, androidx.compose.ui.Modifier state, WischAnzeige viewModel, app.deletion.ListenAnzeige scope, Function1 onBack, int flags) {
        this.contacts = contacts;
        this.items = items;
        this.onSelect = onSelect;
        this.onAdd = onAdd;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.state = state;
        this.viewModel = viewModel;
        this.scope = scope;
        this.onBack = onBack;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        G.p_2 composer = (G.p_2) first;
        ((Integer) second).getClass();
        // The cast of second to Integer throws for a null or non-Integer value, and getClass only
        // discards the result. flags has bit 0 forced on before G.d_2.L, so flags 4 becomes 5 and
        // flags 5 stays 5.
        int changed = G.d_2.L(flags | 1);
        app.deletion.ListenAnzeige scope = this.scope;
        Function1 onBack = this.onBack;
        components.ErrorFormatter.ContactScreen(this.contacts, items, onSelect, onAdd, onEdit, onDelete, this.state, viewModel, scope, onBack, composer, changed);
        return Unit.INSTANCE;
    }
}
