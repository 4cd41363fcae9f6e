/*
 * Puts a fresh, empty draft into the Ablage with an id from Ablage.Companion.kennung. Kind 0
 * stores an Aufgabe through setzeAufgabenEntwurf, and any other kind stores a Notiz through
 * setzeNotizEntwurf. Both return Unit.
 */
package app.sync;

import io.gitlab.sylanor.magnolienotes.daten.Ablage;
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe;
import io.gitlab.sylanor.magnolienotes.daten.Notiz;

import app.deletion.TaskHierarchy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftCreator implements Function0 {
    public final int kind;
    public final Ablage ablage;

    public DraftCreator(Ablage ablage, int i) {
        this.kind = i;
        this.ablage = ablage;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String strKennung = Ablage.Companion.kennung();
                // The task's path is built from the new id and an empty string, so it depends only
                // on that id.
                String strPath = TaskHierarchy.buildPath(strKennung, "");
                // Each timestamp comes from its own currentTimeMillis call. The two can therefore
                // differ if the clock ticks between them.
                this.ablage.setzeAufgabenEntwurf(new Aufgabe(strKennung, "", "", "", 2, false, false, 0, 480, "", "", "", "", System.currentTimeMillis(), System.currentTimeMillis(), strPath, "", 0, kotlin.collections.CollectionsKt.emptyList(), "notes"));
                return Unit.INSTANCE;
            default:
                String strKennung2 = Ablage.Companion.kennung();
                // The note draft has an empty list, a null field and zeroed longs. It uses the
                // same "notes" value as the task draft.
                this.ablage.setzeNotizEntwurf(new Notiz(strKennung2, "", "", "", "", kotlin.collections.CollectionsKt.emptyList(), System.currentTimeMillis(), System.currentTimeMillis(), null, "", 0L, 0L, false, "notes", ""));
                return Unit.INSTANCE;
        }
    }
}
