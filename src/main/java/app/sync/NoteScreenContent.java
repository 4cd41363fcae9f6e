/*
 * Builds the notes tab screen from two kinds of the same class. The default kind reads the
 * tab_notes string and calls titledScreen with a kind-0 copy of itself, wrapped by
 * ComposableLambdaFactory under key 14593734. Kind 0 is the body: an optional toggle button driven
 * by pinState, then telefonPanel fed with the TelefonUiState in noteState and two callbacks. Each
 * callback is kept in the composer's remembered slot and rebuilt only when a value it captures
 * changes.
 */
package app.sync;

import android.content.Context;

import app.crypto.codec.MagnolieEncoder;
import app.hashing.AppHelpers;
import app.lazy.SessionHelpers;
import app.notes.collect.ComposableLambdaFactory;
import app.sync2.SyncService;
import app.sync2.TelefonUiState;

import io.gitlab.sylanor.magnolienotes.R;

import resources.StringResources;

import runtime.ComposeContext;
import runtime.ComposerEmpty;
import runtime.EmptyMarker;
import runtime.StateCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NoteScreenContent implements Function2 {
    public final int kind;
    public final StateCell pinState;
    public final StateCell noteState;
    public final SyncService repository;
    public final StateCell lockState;
    public final Context context;
    public final StateCell backupState;

    /**
     * Kind comes last. The default branch passes all six captured values unchanged to the kind-0
     * copy it creates.
     */
    public NoteScreenContent(StateCell pinState, StateCell noteState, SyncService repository, StateCell lockState, Context context, StateCell backupState, int kind) {
        this.kind = kind;
        this.pinState = pinState;
        this.noteState = noteState;
        this.repository = repository;
        this.lockState = lockState;
        this.context = context;
        this.backupState = backupState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composer;
        switch (this.kind) {
            case 0:
                composer = (ComposeContext) obj;
                // Skips only when the low two bits of the second argument are 2 and the composer
                // is skipping. In that case nothing below runs and no group is opened.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                composer.startGroup(-811190916);
                StateCell mutableState = this.pinState;
                int intValue = ((Number) mutableState.getValue()).intValue();
                Object emptyMarker = ComposerEmpty.EMPTY;
                boolean z = true;
                // The toggle appears only when pinState holds 0 or 1, and its first argument is
                // true only for 1. For example, 0 gives the button with false, 1 gives it with
                // true, and 2 gives no button.
                if (intValue == 0 || ((Number) mutableState.getValue()).intValue() == 1) {
                    if (((Number) mutableState.getValue()).intValue() != 1) {
                        z = false;
                    }
                    // The ResetAction of kind 2 over pinState and backupState is rebuilt only when
                    // pinState changed or nothing is remembered yet.
                    composer.startGroup(-811187909);
                    boolean f = composer.changed(mutableState);
                    Object objK = composer.rememberedValue();
                    if (f || objK == emptyMarker) {
                        objK = new ResetAction(mutableState, this.backupState, 2);
                        composer.updateRememberedValue(objK);
                    }
                    composer.endGroup(false);
                    MagnolieEncoder.toggleIconButton(z, (Function0) objK, G.p_2.of(composer), 0);
                }
                // This closes the group opened before the pinState check, whether or not the
                // toggle branch ran, so the group calls stay balanced.
                composer.endGroup(false);
                StateCell mutableState2 = this.noteState;
                TelefonUiState telefonUiState = (TelefonUiState) mutableState2.getValue();
                composer.startGroup(-811183528);
                // The checks are joined with the non-short-circuit "|", so all four changed calls
                // run on every pass.
                boolean zF = composer.changed(mutableState2) | composer.changedInstance(this.repository) | composer.changed(this.lockState) | composer.changedInstance(this.context);
                Object objK2 = composer.rememberedValue();
                if (zF || objK2 == emptyMarker) {
                    // Kind 0 of SyncNoteAction sends only when a peer is connected and never
                    // starts a connection itself.
                    objK2 = new SyncNoteAction(this.repository, mutableState2, this.lockState, this.context, 0);
                    composer.updateRememberedValue(objK2);
                }
                composer.endGroup(false);
                composer.startGroup(-811168903);
                // The settings callback depends on pinState, not noteState, so changes to the note
                // state alone do not rebuild it.
                boolean z2 = composer.changedInstance(this.repository) | composer.changedInstance(this.context) | composer.changed(mutableState);
                Object objK3 = composer.rememberedValue();
                if (z2 || objK3 == emptyMarker) {
                    // A CallSettingsAction of kind 3 over the repository, context and pinState is
                    // created here, and the remembered slot keeps it.
                    objK3 = new CallSettingsAction(this.repository, this.context, mutableState, 3);
                    composer.updateRememberedValue(objK3);
                }
                Function1 function1 = (Function1) objK3;
                composer.endGroup(false);
                SessionHelpers.telefonPanel(telefonUiState, (Function0) objK2, function1, composer, 0);
                break;
            default:
                composer = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                String strE = StringResources.getString(R.string.tab_notes, composer);
                // The title, a null second argument and the kind-0 body go to titledScreen with
                // the constants 384 and 2.
                AppHelpers.titledScreen(strE, null, (Function2) ComposableLambdaFactory.create(14593734, new NoteScreenContent(this.pinState, this.noteState, this.repository, this.lockState, this.context, this.backupState, 0), composer), composer, 384, 2);
                break;
        }
        return Unit.INSTANCE;
    }
}
