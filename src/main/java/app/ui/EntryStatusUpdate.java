/*
 * Works on three shared states: idsState maps group ids to raw contact ids, selectionsState maps
 * group ids to ContactSelection objects, and autoApplyState holds a Boolean. Each write reads the
 * current map and stores a new one built by MapsKt.plus, so entries for other groups stay. The two
 * constructors fix the variant. The fields choice and source hold differently typed objects in
 * each variant.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand;

import java.util.ArrayList;
import java.util.Map;

import app.contact.AndroidKontakt;
import app.contact.ContactGroupKt;
import app.contact.ContactSelection;
import app.contact.ContactTransfer;
import app.contact.ContactPreset;
import app.contact.KontaktGruppe;
import app.contact.KontaktZiel;
import app.contact.TimeEntryInputHolder;
import app.hashing.AppHelpers;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 stores the decision for one transfer and, if automatic applying is on, carries it over
 * to the following transfers that have no decision yet. Variant 1 passes the states on to the
 * pause state setup.
 */
public final class EntryStatusUpdate
implements Function0 {
    public final int variant;
    public final int index;
    /**
     * A ContactPreset in variant 0, a ZeiterfassungStand in variant 1.
     */
    public final Object choice;
    public final G.h0_2 idsState;
    public final G.h0_2 selectionsState;
    public final G.h0_2 autoApplyState;
    /**
     * A TimeEntryInputHolder in variant 0, the pause state in variant 1.
     */
    public final Object source;

    public EntryStatusUpdate(int index, G.h0_2 idsState, G.h0_2 selectionsState, G.h0_2 autoApplyState, G.h0_2 pauseState, ZeiterfassungStand stand) {
        this.variant = 1;
        this.index = index;
        this.choice = stand;
        this.idsState = idsState;
        this.selectionsState = selectionsState;
        this.autoApplyState = autoApplyState;
        this.source = pauseState;
    }

    public EntryStatusUpdate(int index, ContactPreset decision, TimeEntryInputHolder holder, G.h0_2 idsState, G.h0_2 selectionsState, G.h0_2 autoApplyState) {
        this.variant = 0;
        this.index = index;
        this.choice = decision;
        this.source = holder;
        this.idsState = idsState;
        this.selectionsState = selectionsState;
        this.autoApplyState = autoApplyState;
    }

    @Override
    public final Object invoke() {
        Object source = this.source;
        Object choice = this.choice;
        switch (this.variant) {
            case 0: {
                ArrayList transfers = ((TimeEntryInputHolder)source).getTransfers();
                int index = this.index;
                ContactTransfer contactTransfer = (ContactTransfer)transfers.get(index);
                ContactPreset decision = (ContactPreset)choice;
                G.h0_2 idsState = this.idsState;
                // NEU never carries a raw contact id; other decisions take the id stored for this
                // group, which is null when the ids map has no entry for it.
                Long rawContactId = decision == ContactPreset.NEU ? null : (Long)((Map)idsState.getValue()).get(contactTransfer.getGruppe().getId());
                G.h0_2 selectionsState = this.selectionsState;
                Map selections = (Map)selectionsState.getValue();
                String groupId = contactTransfer.getGruppe().getId();
                selectionsState.setValue(MapsKt.plus(selections, TuplesKt.to(groupId, new ContactSelection(groupId, decision, rawContactId))));
                if ((Boolean)this.autoApplyState.getValue()) {
                    // singleOrNull yields null for zero or several targets, so carrying the
                    // decision over needs exactly one target, and that target must be strong.
                    KontaktZiel kontaktZiel = (KontaktZiel)CollectionsKt.singleOrNull(contactTransfer.getZiele());
                    if (kontaktZiel != null && kontaktZiel.isStark()) {
                        // only the later transfers that are still undecided
                        Iterable following = CollectionsKt.drop(transfers, index + 1);
                        // Collected up front, so a transfer decided inside the loop below is not
                        // checked again. For example, with five transfers and index 1,
                        // drop(transfers, 2) leaves the ones at positions 2, 3 and 4.
                        ArrayList<ContactTransfer> open = new ArrayList<>();
                        for (Object item : following) {
                            ContactTransfer other = (ContactTransfer)item;
                            if (!((Map)selectionsState.getValue()).containsKey(other.getGruppe().getId())) {
                                open.add(other);
                            }
                        }
                        // Example with auto-apply on and decision ERSETZEN at index 0: a later
                        // transfer whose only strong target has two raw contact ids is skipped,
                        // while one with a single raw id gets ERSETZEN with that id.
                        for (ContactTransfer other : open) {
                            KontaktZiel otherZiel = (KontaktZiel)CollectionsKt.singleOrNull(other.getZiele());
                            if (otherZiel != null && otherZiel.isStark()) {
                                // ERSETZEN and NEUESTE count as replacing decisions; NEU and any
                                // other preset skip the raw id count check.
                                boolean replacing = SetsKt.setOf(ContactPreset.ERSETZEN, ContactPreset.NEUESTE).contains(decision);
                                AndroidKontakt kontakt = otherZiel.getKontakt();
                                // replacing needs exactly one raw contact
                                if (replacing && kontakt.getRawContactIds().size() != 1) {
                                    continue;
                                }
                                // NEUESTE also requires ContactGroupKt.isEligible for the later
                                // transfer and its target.
                                if (decision == ContactPreset.NEUESTE && !ContactGroupKt.isEligible(other, otherZiel)) {
                                    continue;
                                }
                                Map ids = (Map)idsState.getValue();
                                KontaktGruppe gruppe = other.getGruppe();
                                Long otherRawContactId = kontakt.getRawContactId();
                                String otherGroupId = gruppe.getId();
                                // The ids map gets the target's raw contact id even for NEU, while
                                // the selection written next carries null for NEU.
                                idsState.setValue(MapsKt.plus(ids, TuplesKt.to(otherGroupId, otherRawContactId)));
                                Map current = (Map)selectionsState.getValue();
                                Long selectedId = decision == ContactPreset.NEU ? null : Long.valueOf(kontakt.getRawContactId());
                                selectionsState.setValue(MapsKt.plus(current, TuplesKt.to(otherGroupId, new ContactSelection(otherGroupId, decision, selectedId))));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ZeiterfassungStand stand = (ZeiterfassungStand)choice;
                // Hands the index, the three states, the pause state and the stand to
                // AppHelpers.initPauseState; nothing else happens in this variant.
                AppHelpers.initPauseState(this.index, this.idsState, this.selectionsState, this.autoApplyState, (G.h0_2)source, stand);
                return Unit.INSTANCE;
            }
        }
    }
}
