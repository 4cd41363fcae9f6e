/*
 * A single action with no kind switch. When invoked, it calls StartScreenKt.startPairing with the
 * captured scope, the title and body states, the host, the context, the note title and the draft
 * flag, and returns Unit.
 */
package app.sync;

import android.content.Context;

import app.contact.CategoryHost;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;

import runtime.StateCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SaveLauncher implements Function0 {
    public final String noteTitle;
    public final boolean draft;
    public final CoroutineScope scope;
    public final StateCell titleState;
    public final StateCell bodyState;
    public final CategoryHost editorState;
    public final Context context;

    public SaveLauncher(String str, boolean z, CoroutineScope coroutineScope, StateCell mutableState, StateCell mutableState2, CategoryHost categoryHost, Context context) {
        this.noteTitle = str;
        this.draft = z;
        this.scope = coroutineScope;
        this.titleState = mutableState;
        this.bodyState = mutableState2;
        this.editorState = categoryHost;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        StateCell mutableState = this.bodyState;
        CategoryHost categoryHost = this.editorState;
        Context context = this.context;
        String str = this.noteTitle;
        boolean z = this.draft;
        // startPairing takes the two states, the host and the context before the title string and
        // the draft flag, the reverse of the constructor order. The trailing false and 128 are the
        // same on every call.
        StartScreenKt.startPairing(this.scope, this.titleState, mutableState, categoryHost, context, str, z, false, 128);
        return Unit.INSTANCE;
    }
}
