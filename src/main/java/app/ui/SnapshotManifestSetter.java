/*
 * Stores its SnapshotManifest into a state holder when invoked; every index takes the same path,
 * writing this.manifest to state and returning Unit.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest;

import G.h0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SnapshotManifestSetter implements Function0 {
    public final int index;
    public final SnapshotManifest manifest;
    public final h0_2 state;

    public SnapshotManifestSetter(SnapshotManifest snapshotManifest, h0_2 mutableState, int index) {
        this.index = index;
        this.manifest = snapshotManifest;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The manifest captured at construction is written on each call, so invoking twice
                // sets the same object twice, and a value put into the state by another writer is
                // replaced on the next invoke.
                this.state.setValue(this.manifest);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(this.manifest);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(this.manifest);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(this.manifest);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(this.manifest);
                return Unit.INSTANCE;
            default:
                this.state.setValue(this.manifest);
                return Unit.INSTANCE;
        }
    }
}
