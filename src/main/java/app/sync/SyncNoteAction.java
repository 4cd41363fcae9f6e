/*
 * Pushes the phone sync state to a peer and shows a toast on failure. Both kinds run their work
 * inside a Result. When the TelefonUiState in noteState reports a connected peer that is not null,
 * they send that state, encoded with the Bestand from bestandState, to the peer's address and
 * port, then call SyncService.finish. Kind 0 does nothing more when no peer is connected and
 * formats its error with ErrorFormatter. Other kinds call connect in that case and show the
 * exception's raw message.
 */
package app.sync;

import android.content.Context;

import app.sync2.SyncService;
import app.sync2.TelefonUiState;

import errors.ErrorFormatter;

import io.gitlab.sylanor.magnolienotes.StartScreenKt;
import io.gitlab.sylanor.magnolienotes.daten.Bestand;
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer;

import results.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import runtime.StateCell;

import app.util.ByteUtils;

public final class SyncNoteAction implements Function0 {
    public final int kind;
    public final SyncService repository;
    public final StateCell noteState;
    public final StateCell bestandState;
    public final Context context;

    /**
     * Kind is the last argument. bestandState supplies the Bestand that is encoded next to the
     * phone state.
     */
    public SyncNoteAction(SyncService repository, StateCell noteState, StateCell bestandState, Context context, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.noteState = noteState;
        this.bestandState = bestandState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Object constructor_impl;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                StateCell bestandState = this.bestandState;
                StateCell noteState = this.noteState;
                // Any Throwable from the send or from finish becomes a failure Result instead of
                // escaping invoke.
                try {
                    Result.Companion companion = Result.Companion;
                    SyncService syncService = this.repository;
                    if (((TelefonUiState) noteState.getValue()).getPeerConnected()) {
                        TelefonPeer telefonPeer = ((TelefonUiState) noteState.getValue()).peer;
                        // A connected state whose peer is null sends nothing, but finish is still
                        // called.
                        if (telefonPeer != null) {
                            syncService.sendToPeer(telefonPeer.address, telefonPeer.port, ByteUtils.encode((TelefonUiState) noteState.getValue(), (Bestand) bestandState.getValue()), null, null);
                        }
                    }
                    // finish runs after a send or when there was nothing to send, but it is
                    // skipped if sendToPeer threw.
                    SyncService.finish(syncService);
                    constructor_impl = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th2) {
                    Result.Companion companion2 = Result.Companion;
                    constructor_impl = Result.constructor_impl(ResultKt.createFailure(th2));
                }
                // The exception is non-null only when the work failed, so a successful sync shows
                // no toast.
                Throwable exceptionOrNull = Result.exceptionOrNull_impl(constructor_impl);
                if (exceptionOrNull != null) {
                    StartScreenKt.showToast(context, ErrorFormatter.format(context, exceptionOrNull));
                }
                return Unit.INSTANCE;
            default:
                StateCell bestandState2 = this.bestandState;
                StateCell noteState2 = this.noteState;
                try {
                    Result.Companion companion3 = Result.Companion;
                    SyncService syncService2 = this.repository;
                    if (((TelefonUiState) noteState2.getValue()).getPeerConnected()) {
                        TelefonPeer telefonPeer2 = ((TelefonUiState) noteState2.getValue()).peer;
                        if (telefonPeer2 != null) {
                            syncService2.sendToPeer(telefonPeer2.address, telefonPeer2.port, ByteUtils.encode((TelefonUiState) noteState2.getValue(), (Bestand) bestandState2.getValue()), null, null);
                        }
                    } else {
                        // When no peer is connected, this connects to the target, passing the
                        // negation of paired. For example, an unpaired state passes true and a
                        // paired one passes false. The third argument is always false.
                        syncService2.connect(((TelefonUiState) noteState2.getValue()).getTarget(), !((TelefonUiState) noteState2.getValue()).getPaired(), false);
                    }
                    // This kind also calls finish after connect returns, not only after a send.
                    SyncService.finish(syncService2);
                    constructor_impl = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th4) {
                    Result.Companion companion4 = Result.Companion;
                    constructor_impl = Result.constructor_impl(ResultKt.createFailure(th4));
                }
                Throwable exceptionOrNull2 = Result.exceptionOrNull_impl(constructor_impl);
                if (exceptionOrNull2 != null) {
                    String message = exceptionOrNull2.getMessage();
                    // An exception without a message shows an empty toast instead of passing null.
                    StartScreenKt.showToast(context, message == null ? "" : message);
                }
                return Unit.INSTANCE;
        }
    }
}
