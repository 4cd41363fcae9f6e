/*
 * Captures every argument of ErrorFormatter.renderTreeSection so the call can be repeated with a
 * composer. The constructor copies thirteen values and two flag words into final fields, and
 * invoke passes them back in the same order. The first flag word is ORed with 1 before G.d_2.L,
 * while the second goes through G.d_2.L unchanged. The second argument of invoke is never read.
 */
package app.ui;

import app.screens.ErrorFormatter;
import app.sync2.TelefonUiState;
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand;
import io.gitlab.sylanor.magnolienotes.daten.Bestand;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StockTreeContent implements Function2 {
    public final Baumzustand treeState;
    public final Bestand stock;
    public final String label;
    public final Function0 onClick;
    public final String title;
    public final List items;
    public final List extras;
    public final boolean expanded;
    public final List entries;
    /**
     * Despite their names, colors, theme and shapes hold a ContactActionHandlers, a TelefonUiState
     * and an ExportSettings, which renderTreeSection receives as its tenth to twelfth arguments.
     */
    public final ContactActionHandlers colors;
    public final TelefonUiState theme;
    public final ExportSettings shapes;
    public final androidx.compose.ui.Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    public StockTreeContent(Baumzustand baumzustand, Bestand bestand, String str, Function0 function0, String str2, List list, List list2, boolean z, List list3, ContactActionHandlers contactActionHandlers, TelefonUiState telefonUiState, ExportSettings actionCallbacks, androidx.compose.ui.Modifier modifier, int i, int i2) {
        this.treeState = baumzustand;
        this.stock = bestand;
        this.label = str;
        this.onClick = function0;
        this.title = str2;
        this.items = list;
        this.extras = list2;
        this.expanded = z;
        this.entries = list3;
        this.colors = contactActionHandlers;
        this.theme = telefonUiState;
        this.shapes = actionCallbacks;
        this.modifier = modifier;
        this.changedFlags = i;
        this.changedFlags2 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        G.p_2 composer = (G.p_2) p1;
        // Example: with both flag words 0, G.d_2.L receives 1 for the first and 0 for the second.
        int updateChangedFlags = G.d_2.L(this.changedFlags | 1);
        int updateChangedFlags2 = G.d_2.L(this.changedFlags2);
        ErrorFormatter.renderTreeSection(this.treeState, this.stock, this.label, this.onClick, this.title, this.items, this.extras, this.expanded, this.entries, this.colors, this.theme, this.shapes, this.modifier, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
