/*
 * Turns captured editor or sync state into work when called. Kinds 0 and 1 read the current
 * EditorEntwurf, wrap it with the Aufgabe or Notiz in a save task, and pass that task to
 * StartScreenKt.runBusy together with the scope, the holder state, the context and the host. Kind
 * 2 looks up the peer entry and local device in SyncService and returns what
 * ContactDatabase.create yields for the two JSON objects, the two lists and the fullSync flag.
 */
package app.sync;

import android.content.Context;

import app.contact.CategoryHost;
import app.sync2.ContactDatabase;
import app.sync2.LocalDevice;
import app.sync2.ManifestBuilder;
import app.sync2.PeerEntry;
import app.sync2.ScopedSyncIntent;
import app.sync2.SyncService;
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;
import io.gitlab.sylanor.magnolienotes.daten.Ablage;
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;
import io.gitlab.sylanor.magnolienotes.daten.EditorEntwurf;
import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlinx.serialization.json.JsonObject;

import runtime.StateCell;

/**
 * The Object fields change meaning with kind. Each constructor fixes kind and invoke casts the
 * fields back, so reading a field as another kind's type throws ClassCastException. Kinds 0 and 1
 * are the editors' close (the start's EditorCloseAction); kind 2 is the phone sync's journal of a run
 * (DatabaseAction, which personalSyncTask builds).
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
     * Kind 0: this argument order (state, context, task, Ablage, scope, state, host) is the one
     * that identifies the task editor.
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
     * Kind 1 takes Ablage second and context sixth, unlike kind 0. Each value still lands in the
     * same field as in kind 0, so the casts in invoke agree for both.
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

    /**
     * Kind 2 stores the SyncService in stateHolder, the peer in holder and the first JsonObject in
     * context. The second JsonObject goes into noteOrTask, the List into ablage, the ArrayList
     * into scope and the intent into editorState.
     */
    public SaveCoroutine(SyncService syncService, TelefonPeer telefonPeer, JsonObject jsonObject, JsonObject jsonObject2, List list, ArrayList arrayList, ScopedSyncIntent scopedSyncIntent) {
        this.kind = 2;
        this.stateHolder = syncService;
        this.holder = telefonPeer;
        this.context = jsonObject;
        this.noteOrTask = jsonObject2;
        this.ablage = list;
        this.scope = arrayList;
        this.editorState = scopedSyncIntent;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                // The draft is read when invoke runs, not when the object is built, so edits made
                // after construction are what gets saved.
                EditorEntwurf editorEntwurf = (EditorEntwurf) ((StateCell) this.stateHolder).getValue();
                TaskSaveAction taskSaveAction = new TaskSaveAction((Context) this.context, (Aufgabe) this.noteOrTask, (Ablage) this.ablage, editorEntwurf);
                StateCell mutableState = (StateCell) this.holder;
                CategoryHost categoryHost = (CategoryHost) this.editorState;
                StartScreenKt.runBusy(coroutineScope, mutableState, (Context) this.context, categoryHost, taskSaveAction);
                return Unit.INSTANCE;
            case 1:
                CoroutineScope coroutineScope2 = (CoroutineScope) this.scope;
                EditorEntwurf editorEntwurf2 = (EditorEntwurf) ((StateCell) this.stateHolder).getValue();
                // The note save uses ActionTask of kind 1 with false as its last argument.
                ActionTask actionTask = new ActionTask(1, (Ablage) this.ablage, (Notiz) this.noteOrTask, editorEntwurf2, false);
                StateCell mutableState2 = (StateCell) this.holder;
                Context context = (Context) this.context;
                CategoryHost categoryHost2 = (CategoryHost) this.editorState;
                StartScreenKt.runBusy(coroutineScope2, mutableState2, context, categoryHost2, actionTask);
                return Unit.INSTANCE;
            default:
                SyncService syncService = (SyncService) this.stateHolder;
                ContactDatabase contactDatabase = syncService.contactDatabase;
                // The peer entry is looked up for the captured peer on each call.
                PeerEntry peerEntry = syncService.peerEntry((TelefonPeer) this.holder);
                LocalDevice localDevice = syncService.localDevice();
                Set set = ManifestBuilder.KEYS;
                // Only the second JSON object is passed through ManifestBuilder.normalize. The
                // first goes to create unchanged.
                JsonObject jsonObject = ManifestBuilder.normalize((JsonObject) this.noteOrTask);
                boolean fullSync = ((ScopedSyncIntent) this.editorState).fullSync;
                // The created value is returned, not Unit, and the constant 64 is passed as the
                // last argument of create.
                return ContactDatabase.create(contactDatabase, peerEntry, localDevice, (JsonObject) this.context, jsonObject, (List) this.ablage, (ArrayList) this.scope, fullSync, 64);
        }
    }
}
