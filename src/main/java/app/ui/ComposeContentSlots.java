/*
 * Supplies six content slots, selected by index, that share one callbacks object and one text
 * state. Indexes 0 to 3 and the default each build a single button through M0_2.f whose click runs
 * a RefreshTask with a matching index from 0 to 4, while index 4 builds an input area instead.
 * Click actions come from composer.K() and are rebuilt and handed to composer.e0 only when
 * f(viewModel) returns true or K() yields l_2.a. The boolean passed third to M0_2.f comes from the
 * current text and portableBusy for indexes 0 and 2, and is the literal false for the others.
 */
package app.ui;

import androidx.compose.ui.Modifier;

import D.M0_2;
import D.r1_2;
import G.h0_2;
import G.l_2;
import G.p_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeContentSlots implements Function2 {
    public final int index;
    public final BackupSettingsCallbacks viewModel;
    public final h0_2 textState;

    public ComposeContentSlots(BackupSettingsCallbacks backupSettingsCallbacks, h0_2 mutableState, int index) {
        this.index = index;
        this.viewModel = backupSettingsCallbacks;
        this.textState = mutableState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.index) {
            case 0:
                p_2 composer = (p_2) composerArg;
                // As in every slot here, a changedArg whose low bits are 2, such as 2 or 6, skips
                // the body when B() returns true.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Example: text "" or portableBusy true gives false; "a" with
                    // portableBusy false gives true. The cast requires textState to hold a
                    // String in this slot.
                    boolean enabled = ((String) this.textState.getValue()).length() > 0 && !this.viewModel.portableBusy;
                    final h0_2 mutableState = this.textState;
                    final BackupSettingsCallbacks backupSettingsCallbacks = this.viewModel;
                    composer.U(-206328068);
                    boolean changed = composer.f(backupSettingsCallbacks);
                    Object remembered = composer.K();
                    // The cached task is keyed only on the callbacks object, so a new textState
                    // passed with the same viewModel keeps the earlier task, which still reads the
                    // state it captured. The task reads that state at click time, so portableCheck
                    // gets the text current when clicked, not the text used for the boolean above.
                    if (!changed && remembered != l_2.a) {
                    } else {
                        remembered = new RefreshTask(backupSettingsCallbacks, mutableState, 0);
                        composer.e0(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.p(false);
                    M0_2.f(onClick, null, enabled, null, null, null, null, null, null, ComposableLambdas.PORTABLE_CHECK_LABEL, composer, 805306368, 506);
                }
                return Unit.INSTANCE;
            case 1:
                p_2 composer2 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.B()) {
                    composer2.P();
                } else {
                    composer2.U(-206322779);
                    final BackupSettingsCallbacks backupSettingsCallbacks2 = this.viewModel;
                    final h0_2 mutableState2 = this.textState;
                    boolean changed2 = composer2.f(backupSettingsCallbacks2);
                    Object remembered2 = composer2.K();
                    if (!changed2 && remembered2 != l_2.a) {
                    } else {
                        remembered2 = new RefreshTask(backupSettingsCallbacks2, mutableState2, 1);
                        composer2.e0(remembered2);
                    }
                    Function0 onClick2 = (Function0) remembered2;
                    composer2.p(false);
                    // Unlike the check button, this slot passes the literal false as the third
                    // argument, whatever the text or portableBusy hold, and its click goes to
                    // RefreshTask index 1, which clears the text before portableCancel runs.
                    M0_2.f(onClick2, null, false, null, null, null, null, null, null, ComposableLambdas.PORTABLE_CHECK_CANCEL_LABEL, composer2, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 2:
                p_2 composer3 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer3.B()) {
                    composer3.P();
                } else {
                    // Restore depends only on portableBusy. The text length is not checked
                    // here, unlike the check button.
                    boolean enabled2 = !this.viewModel.portableBusy;
                    final BackupSettingsCallbacks backupSettingsCallbacks3 = this.viewModel;
                    final h0_2 mutableState3 = this.textState;
                    composer3.U(517905535);
                    boolean changed3 = composer3.f(backupSettingsCallbacks3);
                    Object remembered3 = composer3.K();
                    if (!changed3 && remembered3 != l_2.a) {
                    } else {
                        // RefreshTask index 2 clears the text before calling portableRestore, so a
                        // restore leaves the field empty even though this slot never checked the
                        // text.
                        remembered3 = new RefreshTask(backupSettingsCallbacks3, mutableState3, 2);
                        composer3.e0(remembered3);
                    }
                    Function0 onClick3 = (Function0) remembered3;
                    composer3.p(false);
                    M0_2.f(onClick3, null, enabled2, null, null, null, null, null, null, ComposableLambdas.PORTABLE_RESTORE_LABEL, composer3, 805306368, 506);
                }
                return Unit.INSTANCE;
            case 3:
                p_2 composer4 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer4.B()) {
                    composer4.P();
                } else {
                    composer4.U(517912260);
                    final BackupSettingsCallbacks backupSettingsCallbacks4 = this.viewModel;
                    final h0_2 mutableState4 = this.textState;
                    boolean changed4 = composer4.f(backupSettingsCallbacks4);
                    Object remembered4 = composer4.K();
                    if (!changed4 && remembered4 != l_2.a) {
                    } else {
                        // Index 3 takes the same steps as index 1: the text is emptied and then
                        // portableCancel is called.
                        remembered4 = new RefreshTask(backupSettingsCallbacks4, mutableState4, 3);
                        composer4.e0(remembered4);
                    }
                    Function0 onClick4 = (Function0) remembered4;
                    composer4.p(false);
                    M0_2.f(onClick4, null, false, null, null, null, null, null, null, ComposableLambdas.PORTABLE_RESTORE_CANCEL_LABEL, composer4, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 4:
                p_2 composer5 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer5.B()) {
                    composer5.P();
                } else {
                    // Slot 4 makes two g0.d_2 calls and an optional r1_2.b call instead of a
                    // single M0_2.f button.
                    String text = t0.d_2.e(2131427794, composer5);
                    final Modifier fillElement = androidx.compose.foundation.layout.c_2.a;
                    final h0_2 mutableState5 = this.textState;
                    composer5.U(517480477);
                    Object remembered5 = composer5.K();
                    // There is no f() check here, unlike the other slots, so the StateResetAction
                    // is built only when K() yields l_2.a and is otherwise reused across passes
                    // even if textState changes.
                    if (remembered5 == l_2.a) {
                        remembered5 = new StateResetAction(25, mutableState5);
                        composer5.e0(remembered5);
                    }
                    Function0 onClick5 = (Function0) remembered5;
                    composer5.p(false);
                    g0.d_2.h(text, fillElement, false, onClick5, composer5, 3120, 4);
                    String text2 = t0.d_2.e(2131427793, composer5);
                    final BackupSettingsCallbacks backupSettingsCallbacks5 = this.viewModel;
                    // Same rule as the restore button. The third argument is !portableBusy and
                    // the fifth is portableFile.
                    g0.d_2.i(text2, fillElement, !backupSettingsCallbacks5.portableBusy, false, backupSettingsCallbacks5.portableFile, composer5, 48, 8);
                    // The extra text is added only while autoEnabled is true; when it is false,
                    // nothing follows the second g0.d_2 call in this slot.
                    if (backupSettingsCallbacks5.autoEnabled) {
                        r1_2.b(t0.d_2.e(2131427796, composer5), null, ColorPalette.NOTICE_COLOR, C1.f.b0(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 3072, 0, 131058);
                    }
                }
                return Unit.INSTANCE;
            default:
                p_2 composer6 = (p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer6.B()) {
                    composer6.P();
                } else {
                    final BackupSettingsCallbacks backupSettingsCallbacks6 = this.viewModel;
                    final h0_2 mutableState6 = this.textState;
                    composer6.U(-206408067);
                    boolean changed6 = composer6.f(backupSettingsCallbacks6);
                    Object remembered6 = composer6.K();
                    if (!changed6 && remembered6 != l_2.a) {
                    } else {
                        // RefreshTask index 4 calls trashEmpty first and then writes
                        // Boolean.FALSE, not an empty string, into the state it captured.
                        remembered6 = new RefreshTask(backupSettingsCallbacks6, mutableState6, 4);
                        composer6.e0(remembered6);
                    }
                    Function0 onClick6 = (Function0) remembered6;
                    composer6.p(false);
                    M0_2.f(onClick6, null, false, null, null, null, null, null, null, ComposableLambdas.TRASH_EMPTY_LABEL, composer6, 805306368, 510);
                }
                return Unit.INSTANCE;
        }
    }
}
