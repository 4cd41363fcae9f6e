/*
 * Works on the selection of one CategoryHost. Kind 0 replaces the selection with an empty list and
 * returns Unit. Any other kind changes nothing and instead returns a new LazyFlow over a kind-3
 * ContactImportHandler on the same host.
 */
package app.sync;

import app.contact.CategoryHost;
import app.contact.LazyFlow;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ListResetter implements Function0 {
    public final int kind;
    public final CategoryHost editorState;

    public ListResetter(CategoryHost categoryHost, int i) {
        this.kind = i;
        this.editorState = categoryHost;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.editorState.selection.setValue(CollectionsKt.emptyList());
                return Unit.INSTANCE;
            default:
                // Here the return value is the result itself rather than Unit, so callers of
                // non-zero kinds must use what invoke returns.
                return new LazyFlow(new ContactImportHandler(this.editorState, 3));
        }
    }
}
