/*
 * Deferred archive action. Invoking it passes the stored bestand, repository, handler, owner and
 * ids to ErrorFormatter.updateArchive, with the operation string chosen by kind. It returns Unit,
 * so it fits a no-argument Kotlin callback slot.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Bestand;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ArchiveAction implements Function0 {
    public final int kind;
    /**
     * The list is stored as given and passed on each invoke, so later changes to the same list
     * show up in the next call.
     */
    public final ArrayList ids;
    public final Bestand bestand;
    public final app.deletion.DeletionResolver repository;
    public final G.h0_2 handler;
    public final ExportSettings owner;

    public ArchiveAction(ArrayList ids, Bestand bestand, app.deletion.DeletionResolver repository, G.h0_2 handler, ExportSettings owner, int kind) {
        this.kind = kind;
        this.ids = ids;
        this.bestand = bestand;
        this.repository = repository;
        this.handler = handler;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 sends "delete"; every other value, such as 1 or -1, falls to default and
        // sends "restore".
        switch (kind) {
            case 0:
                {
                    ExportSettings owner = this.owner;
                    ArrayList ids = this.ids;
                    components.ErrorFormatter.updateArchive(bestand, repository, handler, owner, "delete", ids);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ExportSettings owner = this.owner;
                    ArrayList ids = this.ids;
                    components.ErrorFormatter.updateArchive(bestand, repository, handler, owner, "restore", ids);
                    return Unit.INSTANCE;
                }
        }
    }
}
