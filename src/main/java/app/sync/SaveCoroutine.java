package app.sync;

import android.content.Context;

import app.contact.CategoryHost;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;
import io.gitlab.sylanor.magnolienotes.daten.Ablage;
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf;
import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import runtime.StateCell;

/**
 * The Object fields change meaning with kind. Each constructor fixes kind and invoke casts the
 * fields back, so reading a field as another kind's type throws ClassCastException. Kinds 0 and 1
 * are the editors' close (the start's EditorCloseAction); kind 2, the phone sync's, waits in
 * SaveCoroutineParts.java (out of the build).
 */
public final class SaveCoroutine implements Function0 {
    public final int kind;
    public final Object stateHolder;
    public final Object context;
    public final Object noteOrTask;
    public final Object ablage;
    public final Object scope;
    public final Object holder;
    public final Object editorState;

    /**
     * Kind 0 saves a task.
     */
    public SaveCoroutine(StateCell mutableState, Context context, Aufgabe aufgabe, Ablage ablage, CoroutineScope coroutineScope, StateCell mutableState2, CategoryHost categoryHost) {
        this.kind = 0;
        this.stateHolder = mutableState;
        this.context = context;
        this.noteOrTask = aufgabe;
        this.ablage = ablage;
        this.scope = coroutineScope;
        this.holder = mutableState2;
        this.editorState = categoryHost;
    }

    /**
     * Kind 1 saves a note. The same fields as kind 0 hold the same roles, only in a different
     * argument order.
     */
    public SaveCoroutine(StateCell mutableState, Ablage ablage, Notiz notiz, CoroutineScope coroutineScope, StateCell mutableState2, Context context, CategoryHost categoryHost) {
        this.kind = 1;
        this.stateHolder = mutableState;
        this.ablage = ablage;
        this.noteOrTask = notiz;
        this.scope = coroutineScope;
        this.holder = mutableState2;
        this.context = context;
        this.editorState = categoryHost;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                // The draft is read from the cell when invoked, not at construction, so edits made
                // up to the click are saved.
                EditorEntwurf editorEntwurf = (EditorEntwurf) ((StateCell) this.stateHolder).getValue();
                TaskSaveAction taskSaveAction = new TaskSaveAction((Context) this.context, (Aufgabe) this.noteOrTask, (Ablage) this.ablage, editorEntwurf);
                StateCell mutableState = (StateCell) this.holder;
                CategoryHost categoryHost = (CategoryHost) this.editorState;
                StartScreenKt.runBusy(coroutineScope, mutableState, (Context) this.context, categoryHost, taskSaveAction);
                return Unit.INSTANCE;
            default:
                CoroutineScope coroutineScope2 = (CoroutineScope) this.scope;
                EditorEntwurf editorEntwurf2 = (EditorEntwurf) ((StateCell) this.stateHolder).getValue();
                // A note save is an ActionTask of kind 1 with the final flag false.
                ActionTask actionTask = new ActionTask(1, (Ablage) this.ablage, (Notiz) this.noteOrTask, editorEntwurf2, false);
                StateCell mutableState2 = (StateCell) this.holder;
                Context context = (Context) this.context;
                CategoryHost categoryHost2 = (CategoryHost) this.editorState;
                StartScreenKt.runBusy(coroutineScope2, mutableState2, context, categoryHost2, actionTask);
                return Unit.INSTANCE;
        }
    }
}
