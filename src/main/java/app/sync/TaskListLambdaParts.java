/*
 * Kind 0 of TaskListLambda (a confirm button enabled by a text, labelled ComposableSingletons.lambda8 =
 * ButtonContentComposable kind 6, R.string.sync_server_close) with its constructor, moved out of it so that
 * its kind 1 (a task row of the tasks tab) and its last kind (keeping a personal deletion proposal) compile:
 * its ConfirmAction(text, state, state, state, Context, Ablage, String, CoroutineScope) is declared nowhere
 * and no file says what it confirms (the phone sync's server, issue 14). This file stays out of the build.
 */
package app.sync;

// The constructor of kind 0 in TaskListLambda:
    /**
     * Always caseId 0, a confirm button enabled by the text in stateB.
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

// The branch of kind 0 in TaskListLambda.invoke:
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // stateB must hold a non-null String, or length() throws. Whitespace-only text
                    // still enables the button.
                    boolean enabled = ((String) ((MutableState) this.stateB).getValue()).length() > 0;
                    composer.startReplaceGroup(-811557370);
                    // Non-short-circuit | makes every comparison run and record its input each
                    // time. With || the later inputs would not be recorded.
                    boolean changed = composer.changed(this.stateA) | composer.changedInstance((CoroutineScope) this.third) | composer.changedInstance((Ablage) this.fourth) | composer.changedInstance((Context) this.fifth) | composer.changed((String) this.sixth);
                    Object remembered = composer.rememberedValue();
                    // EMPTY means nothing was remembered yet. The action is built on the first
                    // pass or after any compared input changes.
                    if (changed || remembered == ComposerEmpty.EMPTY) {
                        MutableState mutableState = (MutableState) this.stateD;
                        MutableState mutableState2 = this.stateA;
                        // ConfirmAction takes stateB before stateA, which is not the constructor
                        // order.
                        remembered = new ConfirmAction((MutableState) this.stateB, mutableState2, (MutableState) this.stateC, mutableState, (Context) this.fifth, (Ablage) this.fourth, (String) this.sixth, (CoroutineScope) this.third);
                        composer.updateRememberedValue(remembered);
                    }
                    // Closes the group opened at -811557370. The start and end calls must stay
                    // paired.
                    composer.end(false);
                    // Mask 506 differs from the 510 used elsewhere only in bit 2 (value 4). So
                    // here the third argument, enabled, is passed as given rather than defaulted.
                    ActionButton.textButton((Function0) remembered, null, enabled, null, null, null, null, null, null, ComposableSingletons.lambda8, composer, 805306368, 506);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
