/*
 * One-argument Boolean handler that reports a phone peer's enabled or auto setting to an
 * ExportSettings callback chosen by kind, passing the peer's id and name along with the value.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhoneSelectionAction implements Function1 {
    public final int kind;
    public final app.sync2.TelefonUiState holder;
    public final ExportSettings owner;

    public PhoneSelectionAction(app.sync2.TelefonUiState holder, ExportSettings owner, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Boolean enabled = (Boolean) value;
        // Unboxing throws for a null value before the peer is read.
        enabled.booleanValue();
        switch (kind) {
            case 0:
                {
                    // holder.peer is read at each invoke rather than captured at construction, so
                    // a later change of peer is used. When the peer is null, nothing is reported
                    // and Unit is still returned.
                    TelefonPeer peer = this.holder.peer;
                    if (peer != null) {
                        owner.onPeerEnabledChanged.invoke(peer.id, peer.name, enabled);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    TelefonPeer peer = this.holder.peer;
                    if (peer != null) {
                        owner.onPeerAutoChanged.invoke(peer.id, peer.name, enabled);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
