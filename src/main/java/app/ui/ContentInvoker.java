/*
 * Replays a composable with the arguments captured at construction, so it can be called again with
 * a fresh composer and changed mask. Each of the three constructors fixes kind and packs its
 * arguments into the same four generic fields. The matching invoke branch casts them back in that
 * layout before calling its target.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import app.hashing.AppHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A single class serving three composables, chosen by kind. 0 calls InitialsBadge, 1 calls
 * SwipeItem, and any other value calls the note row (NoteRow).
 */
public final class ContentInvoker implements Function2 {
    public final int kind;
    /**
     * The layout differs per kind. argOne holds the display string, the WischAnzeige state or the
     * preview. argTwo holds text, onChange or the Notiz. argThree holds the Modifier, the O.o_2
     * content or editAction.
     */
    public final Object argOne;
    public final Object argTwo;
    /**
     * Holds onClick for kinds 0 and 2 but onDelete for kind 1.
     */
    public final Function0 onClick;
    public final Object argThree;
    /**
     * invoke forces bit 0 on before G.d_2.L, so 0 becomes 1 and 3 stays 3.
     */
    public final int changedBits;

    public ContentInvoker(String display, androidx.compose.ui.Modifier modifier, String text, Function0 onClick, int changedBits) {
        this.kind = 0;
        this.argOne = display;
        this.argThree = modifier;
        this.argTwo = text;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }
    public ContentInvoker(WischAnzeige state, Function1 onChange, Function0 onDelete, O.o_2 content, int changedBits) {
        this.kind = 1;
        this.argOne = state;        // state
        this.argTwo = onChange;     // onChange
        this.onClick = onDelete;    // onDelete
        this.argThree = content;
        this.changedBits = changedBits;
    }
    public ContentInvoker(Notiz note, String preview, Function0 onClick, Function0 editAction, int changedBits) {
        this.kind = 2;
        this.argTwo = note;     // note
        this.argOne = preview; // preview
        this.onClick = onClick; // onClick
        this.argThree = editAction; // editAction
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0 -> {
                G.p_2 composer = (G.p_2) composerArg;
                ((Integer) changedArg).getClass();
                int composerFlags = this.changedBits | 1;
                int updatedChangedFlags = G.d_2.L(composerFlags);

                String display = (String) this.argOne;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.argThree;
                String text = (String) this.argTwo;
                Function0 onClick = this.onClick;

                AppHelpers.InitialsBadge(display, modifier, text, onClick, composer, updatedChangedFlags);
                return Unit.INSTANCE;
            }
            case 1 -> {
                G.p_2 composer = (G.p_2) composerArg;

                ((Integer) changedArg).getClass();
                int composerFlags = this.changedBits | 1;
                int updatedChangedFlags = G.d_2.L(composerFlags);

                WischAnzeige state = (WischAnzeige) this.argOne;
                Function1 onChange = (Function1) this.argTwo;
                Function0 onDelete = this.onClick;
                O.o_2 content = (O.o_2) this.argThree;
                // content is stored as O.o_2 and cast to Function2 here, so the object given to
                // the constructor must implement both.
                app.components.SwipeItemKt.SwipeItem(state, onChange, onDelete, (Function2) content, composer, updatedChangedFlags);
                return Unit.INSTANCE;
            }
            default -> {
                G.p_2 composer = (G.p_2) composerArg;
                ((Integer) changedArg).intValue();
                int composerFlags = this.changedBits | 1;
                int updatedChangedFlags = G.d_2.L(composerFlags);

                Notiz note = (Notiz) this.argTwo;
                String preview = (String) this.argOne;
                Function0 onClick = this.onClick;
                Function0 editAction = (Function0) this.argThree;

                app.rows.RowsKt.NoteRow(note, preview, onClick, editAction, composer, updatedChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
