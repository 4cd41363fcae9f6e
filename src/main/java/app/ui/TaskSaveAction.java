/*
 * Save handler with two modes. Mode 0 copies the source task with the target's uid, saves it
 * through AsnReader.saveTask and then sets isSaving to false. Mode 1 copies a WischAnzeige with
 * the reference placed according to flag, passes the copy to onSave and sets isSaving to null.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;

import app.tasks.AsnReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskSaveAction implements Function0 {
    public final int mode;
    public final Object source;
    public final Object target;
    /**
     * In mode 0 it is forwarded to AsnReader.saveTask. In mode 1 it chooses which slot of the
     * WischAnzeige copy receives the reference.
     */
    public final boolean flag;
    public final Function1 onSave;
    public final G.h0_2 isSaving;

    public TaskSaveAction(final Aufgabe source, final Aufgabe target, final boolean flag, final Function1 onSave, final G.h0_2 isSaving) {
        this.mode = 0;
        this.source = source;
        this.target = target;
        this.flag = flag;
        this.onSave = onSave;
        this.isSaving = isSaving;
    }

    public TaskSaveAction(final Function1 onSave, final boolean flag, final WischAnzeige source, final LocationVerdict target, final G.h0_2 isSaving) {
        this.mode = 1;
        this.onSave = onSave;
        this.flag = flag;
        this.source = source;
        this.target = target;
        this.isSaving = isSaving;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0 -> {
                final Aufgabe aufgabe = (Aufgabe) this.target;
                String uid;
                if (aufgabe != null) {
                    uid = aufgabe.uid;
                } else {
                    uid = null;
                }

                // A null target and a target with a null uid both yield "", so the copy always
                // gets a non-null uid.
                final String uidOrEmpty = (uid == null) ? "" : uid;
                final Aufgabe copy = Aufgabe.copy((Aufgabe) this.source, null, null, null, null, 0, false, false, 0, 0, null, null, null, null, 0L, 0L, null, uidOrEmpty, 0, null, null, 983039);
                AsnReader.saveTask(this.flag, this.onSave, copy);
                // Reset only after saveTask returns. If saving throws, isSaving keeps its value.
                this.isSaving.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default -> {
                final LocationVerdict reference = (LocationVerdict)this.target;
                final boolean flag = this.flag;
                final WischAnzeige state = (WischAnzeige) this.source;

                WischAnzeige updatedState;
                // true puts reference in the second copy argument and false puts it in the third,
                // with the trailing 5 or 3 changing to match.
                if (flag) {
                    updatedState = WischAnzeige.copy(state, false, reference, null, 5);
                } else {
                    updatedState = WischAnzeige.copy(state, false, null, reference, 3);
                }

                this.onSave.invoke(updatedState);
                this.isSaving.setValue(null);

                return Unit.INSTANCE;
            }
        }
    }
}
