/*
 * Kind 2 of SaveCoroutine, with its constructor, moved out of it so that kinds 0 and 1 (the editors' close)
 * compile: the phone sync's journal of a run (ContactDatabase.create, SyncService.contactDatabase/peerEntry/
 * localDevice, LocalDevice, PeerEntry, ManifestBuilder, json.JsonObject) is declared nowhere; the personal
 * sync's run queues its request through DatabaseAction, written from this kind. This file stays out of the build.
 */
package app.sync;

import app.sync2.ContactDatabase;
import app.sync2.LocalDevice;
import app.sync2.ManifestBuilder;
import app.sync2.PeerEntry;
import app.sync2.ScopedSyncIntent;
import app.sync2.SyncService;
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import json.JsonObject;

// The constructor of kind 2 in SaveCoroutine:
    /**
     * Kind 2 reuses the fields for sync data. holder is the peer, context and noteOrTask are the
     * two JSON objects, ablage is the list, scope is the array list, and editorState is the
     * intent.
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

// The branch of SaveCoroutine.invoke for kind 2:
            default:
                SyncService syncService = (SyncService) this.stateHolder;
                ContactDatabase contactDatabase = syncService.contactDatabase;
                PeerEntry peerEntry = syncService.peerEntry((TelefonPeer) this.holder);
                LocalDevice localDevice = syncService.localDevice();
                Set set = ManifestBuilder.KEYS;
                // Only the second JSON object is normalized; the first is passed as given.
                JsonObject jsonObject = ManifestBuilder.normalize((JsonObject) this.noteOrTask);
                boolean fullSync = ((ScopedSyncIntent) this.editorState).fullSync;
                // Kind 2 returns the value from create instead of Unit.
                return ContactDatabase.create(contactDatabase, peerEntry, localDevice, (JsonObject) this.context, jsonObject, (List) this.ablage, (ArrayList) this.scope, fullSync, 64);
