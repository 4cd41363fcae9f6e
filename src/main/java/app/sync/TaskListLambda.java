/*
 * Composes one of three task-list pieces as a Function2, with caseId set by whichever constructor
 * built the object. Case 0 draws a text button that is enabled only while the text in stateB is
 * non-empty and that runs a remembered ConfirmAction. Case 1 works out a due-date status for a
 * HierarchicalTask and draws it with Task.Row. Case 2 draws a text button labelled from the
 * BlockStatus, whose click runs a ConfirmAction over the deletion inputs. Each branch composes
 * only when the composer cannot skip, and reuses its remembered action until an input it checks
 * reports a change or the slot is EMPTY.
 */
package app.sync;

import android.content.Context;

import app.deletion.BlockStatus;
import app.deletion.DeletionResolver;
import app.deletion.EditorField;
import app.deletion.HierarchicalTask;
import app.deletion.ListenAnzeige;
import app.ui.DueStatus;
import app.ui.ExportSettings;
import app.ui.StateUpdateAction;
import app.ui.StatusButtonLabel;
import app.notes.collect.ComposableLambdaFactory;

import app.widgets.ActionButton;

import app.runtime.Composer;
import app.runtime.ComposerEmpty;
import app.runtime.MutableState;

import app.dates.DueDates;

import app.tasks.Task;

import io.gitlab.sylanor.magnolienotes.daten.Ablage;
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;
import io.gitlab.sylanor.magnolienotes.daten.Bestand;
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * The meaning of the fields depends on the constructor. In case 0 (a confirm button enabled by a
 * text), stateB is the text's state. In case 1, stateB is the HierarchicalTask, stateC to fifth are callbacks and sixth is a
 * ListDisplay. In case 2, stateD is a BlockStatus, then ExportSettings, Bestand, DeletionResolver
 * and PersonalDeletionProposal follow. The casts in invoke rely on this mapping.
 */
public final class TaskListLambda implements Function2 {
    /**
     * Fixed by the constructor at 0, 1 or 2; the default branch in invoke handles 2.
     */
    public final int caseId;
    public final Object fifth;
    public final Object fourth;
    public final Object sixth;
    /**
     * The only field typed MutableState. In case 1 it is the state given to StateUpdateAction; in
     * cases 0 and 2 it is checked with composer.changed before the ConfirmAction is reused.
     */
    public final MutableState stateA;
    public final Object stateB;
    public final Object stateC;
    public final Object stateD;
    public final Object third;

    /**
     * Case 0 constructor. stateB must hold a String, since invoke reads its length to decide
     * whether the button is enabled.
     */
    public TaskListLambda(MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, Context context, Ablage ablage, String str, CoroutineScope coroutineScope) {
        this.caseId = 0;
        this.stateA = stateA;
        this.third = coroutineScope;
        this.fourth = ablage;
        this.fifth = context;
        this.sixth = str;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * Case 1 constructor. The MutableState comes last in the arguments but is stored in stateA,
     * and the five callbacks fill stateC, stateD, third, fourth and fifth in argument order.
     */
    public TaskListLambda(HierarchicalTask hierarchicalTask, Function1 function1, Function2 function2, Function1 function12, Function2 function22, Function1 function13, ListenAnzeige listDisplay, MutableState mutableState) {
        this.caseId = 1;
        this.stateB = hierarchicalTask;
        this.stateC = function1;
        this.stateD = function2;
        this.third = function12;
        this.fourth = function22;
        this.fifth = function13;
        this.sixth = listDisplay;
        this.stateA = mutableState;
    }

    /**
     * Case 2 constructor. The DeletionResolver is the fourth argument but is stored in fifth,
     * while the BlockStatus, the fifth argument, goes to stateD.
     */
    public TaskListLambda(MutableState stateA, MutableState stateB, MutableState stateC, DeletionResolver deletionResolver, BlockStatus blockStatus, ExportSettings exportSettings, Bestand bestand, PersonalDeletionProposal personalDeletionProposal) {
        this.caseId = 2;
        this.stateD = blockStatus;
        this.third = exportSettings;
        this.fourth = bestand;
        this.fifth = deletionResolver;
        this.sixth = personalDeletionProposal;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Computed on every pass that isn't skipped, outside the remembered block, so
                    // the button follows the current text even when the action is reused. An empty
                    // string disables it and "a" enables it.
                    boolean enabled = ((String) ((MutableState) this.stateB).getValue()).length() > 0;
                    composer.startReplaceGroup(-811557370);
                    // The non-short-circuit | makes every changed and changedInstance call run on
                    // each pass instead of stopping at the first true result.
                    boolean changed = composer.changed(this.stateA) | composer.changedInstance((CoroutineScope) this.third) | composer.changedInstance((Ablage) this.fourth) | composer.changedInstance((Context) this.fifth) | composer.changed((String) this.sixth);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        MutableState mutableState = (MutableState) this.stateD;
                        MutableState mutableState2 = this.stateA;
                        // ConfirmAction takes its inputs in a different order from the fields: the
                        // text state, stateA, stateC and stateD, then context, Ablage, String and
                        // scope.
                        remembered = new ConfirmAction((MutableState) this.stateB, mutableState2, (MutableState) this.stateC, mutableState, (Context) this.fifth, (Ablage) this.fourth, (String) this.sixth, (CoroutineScope) this.third);
                        composer.updateRememberedValue(remembered);
                    }
                    composer.end(false);
                    // The button is labelled by the shared ComposableSingletons.lambda8.
                    ActionButton.textButton((Function0) remembered, null, enabled, null, null, null, null, null, null, ComposableSingletons.lambda8, composer, 805306368, 506);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    HierarchicalTask hierarchicalTask = (HierarchicalTask) this.stateB;
                    Aufgabe aufgabe = hierarchicalTask.getTask();
                    // Starts as OHNE and stays so for an open task whose due date is blank or
                    // can't be read.
                    DueStatus dueStatus = DueStatus.OHNE;
                    // Done takes precedence over the due date: a finished task is ERLEDIGT even if
                    // the date has passed.
                    if (aufgabe.getDone()) {
                        dueStatus = DueStatus.ERLEDIGT;
                    } else {
                        String str = aufgabe.getDueDate();
                        if (!StringsKt.isBlank(str)) {
                            // Days from today until the due date, or null if it can't be read
                            Integer num = DueDates.daysUntil(str);
                            if (num == null) {
                                dueStatus = DueStatus.OHNE;
                            } else {
                                int days = num.intValue();
                                DueStatus overdueStatus = DueStatus.UEBERFAELLIG;
                                // Buckets by days left: below 0 is UEBERFAELLIG, 0 HEUTE, 1
                                // MORGEN, 2 to 7 WOCHE and above 7 SPAETER. For example, 7 gives
                                // WOCHE and 8 gives SPAETER.
                                if (days < 0) {
                                    dueStatus = overdueStatus;
                                } else if (days == 0) {
                                    dueStatus = DueStatus.HEUTE;
                                } else if (days == 1) {
                                    dueStatus = DueStatus.MORGEN;
                                } else if (days <= 7) {
                                    dueStatus = DueStatus.WOCHE;
                                } else {
                                    dueStatus = DueStatus.SPAETER;
                                }
                            }
                        }
                    }
                    // True only when the list display's task setting is EditorField.MANUELL;
                    // Task.Row receives it as a flag.
                    boolean manual = ((ListenAnzeige) this.sixth).getAufgaben() == EditorField.MANUELL;
                    composer2.startReplaceGroup(-1119249041);
                    // The StateUpdateAction is keyed only on the task instance. A different
                    // HierarchicalTask gets a new action, while the same instance keeps the stored
                    // one.
                    boolean changed2 = composer2.changedInstance(hierarchicalTask);
                    Object remembered2 = composer2.rememberedValue();
                    if (changed2 || remembered2 == ComposerEmpty.EMPTY) {
                        remembered2 = new StateUpdateAction(hierarchicalTask, this.stateA);
                        composer2.updateRememberedValue(remembered2);
                    }
                    composer2.end(false);
                    // Task.Row receives the task, its status, its depth from getTiefe, the five
                    // callbacks in stored order, the manual flag and the remembered action.
                    Task.Row(aufgabe, dueStatus, hierarchicalTask.getTiefe(), (Function1) this.stateC, (Function2) this.stateD, (Function1) this.third, (Function2) this.fourth, (Function1) this.fifth, manual, (Function0) remembered2, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    composer3.startReplaceGroup(-696791699);
                    // All eight captured inputs are checked: BlockStatus, ExportSettings and the
                    // three states through changed, and Bestand, DeletionResolver and the proposal
                    // through changedInstance. Any reported change rebuilds the ConfirmAction.
                    boolean changed3 = composer3.changed((BlockStatus) this.stateD) | composer3.changed((ExportSettings) this.third) | composer3.changedInstance((Bestand) this.fourth) | composer3.changedInstance((DeletionResolver) this.fifth) | composer3.changedInstance((PersonalDeletionProposal) this.sixth) | composer3.changed(this.stateA) | composer3.changed((MutableState) this.stateB) | composer3.changed((MutableState) this.stateC);
                    Object remembered3 = composer3.rememberedValue();
                    if (changed3 || remembered3 == ComposerEmpty.EMPTY) {
                        // This ConfirmAction overload takes the three states first, then the
                        // resolver, BlockStatus, ExportSettings, Bestand and proposal.
                        remembered3 = new ConfirmAction(this.stateA, (MutableState) this.stateB, (MutableState) this.stateC, (DeletionResolver) this.fifth, (BlockStatus) this.stateD, (ExportSettings) this.third, (Bestand) this.fourth, (PersonalDeletionProposal) this.sixth);
                        composer3.updateRememberedValue(remembered3);
                    }
                    composer3.end(false);
                    // On each pass that isn't skipped, the label is built by
                    // ComposableLambdaFactory.create from a StatusButtonLabel over the BlockStatus
                    // with variant 1.
                    ActionButton.textButton((Function0) remembered3, null, false, null, null, null, null, null, null, ComposableLambdaFactory.create(-587084374, new StatusButtonLabel((BlockStatus) this.stateD, 1), composer3), composer3, 805306368, 510);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
