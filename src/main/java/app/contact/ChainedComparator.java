/*
 * Comparators that run a primary comparator held in inner and, on a tie, break it with a second
 * key chosen by kind. The kind fixes both the type inner is cast to and the record type of the
 * compared objects, so pairing a kind with the wrong inner or element type throws
 * ClassCastException at compare time. Kind 2 instead orders solely by timestamps stored in a map.
 */
package app.contact;

import app.backup.BackupDocument;
import app.crypto.codec.CodecComparator;
import app.entries.SortableEntry;
import app.sorting.ComparatorHolder;
import app.sorting.ComparatorSet;
import app.ui.EntryTimestampComparator;

import io.gitlab.sylanor.magnolienotes.daten.KontaktAblehnung;
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang;
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag;
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest;

import java.util.Comparator;
import java.util.LinkedHashMap;

import kotlin.comparisons.ComparisonsKt;

public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Object inner;

    public ChainedComparator(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    /**
     * Builds kind 5, whose tie-break uses ComparatorSet.ORDER on each entry's comparatorSet.
     */
    public ChainedComparator(Comparator extra) {
        this.kind = 5;
        ComparatorHolder comparatorHolder = ComparatorSet.HOLDER;
        this.inner = extra;
    }

    @Override
    public final int compare(Object objA, Object objB) {
        int result;
        switch (kind) {
        case 0:
            RecordComparator outer = (RecordComparator) inner;
            result = outer.compare(objA, objB);
            if (result == 0) {
                // Kotlin's compareValues sorts a null quelle before any non-null one; case 1 does
                // the same for KontaktEingang.
                result = ComparisonsKt.compareValues(((KontaktAblehnung) objA).quelle, ((KontaktAblehnung) objB).quelle);
            }
            break;
        case 1:
            RecordComparator outerA = (RecordComparator) inner;
            result = outerA.compare(objA, objB);
            if (result == 0) {
                result = ComparisonsKt.compareValues(((KontaktEingang) objA).quelle, ((KontaktEingang) objB).quelle);
            }
            break;
        case 2:
            // Keys are looked up swapped (B's time first), giving newest first: with A mapped to 5
            // and B to 9, compareValues(9, 5) is positive, so B sorts before A. A manifest absent
            // from the map counts as Long.MIN_VALUE and sorts after all mapped ones.
            LinkedHashMap<SnapshotManifest, Long> map = (LinkedHashMap<SnapshotManifest, Long>) inner;
            Long timeA = map.get((SnapshotManifest) objB);
            long keyA = timeA != null ? timeA.longValue() : Long.MIN_VALUE;
            Long timeB = map.get((SnapshotManifest) objA);
            result = ComparisonsKt.compareValues(keyA, timeB != null ? timeB.longValue() : Long.MIN_VALUE);
            break;
        case 3:
            result = ((CodecComparator) inner).compare(objA, objB);
            if (result == 0) {
                // Ties fall back to names in descending order, since objB's name is the left
                // operand.
                result = ComparisonsKt.compareValues(((BackupDocument) objB).name, ((BackupDocument) objA).name);
            }
            break;
        case 4:
            EntryTimestampComparator outerB = (EntryTimestampComparator) inner;
            result = outerB.compare(objA, objB);
            if (result == 0) {
                // Ties are broken by start time, latest first, again by swapping the operands.
                Long timeB2 = Long.valueOf(((Zeiteintrag) objB).getStart());
                Long timeA2 = Long.valueOf(((Zeiteintrag) objA).getStart());
                result = ComparisonsKt.compareValues(timeB2, timeA2);
            }
            break;
        case 5:
            Comparator comp = (Comparator) inner;
            result = comp.compare(objA, objB);
            if (result == 0) {
                SortableEntry sortableA = (SortableEntry) objA;
                ComparatorSet setA = sortableA.comparatorSet;
                SortableEntry sortableB = (SortableEntry) objB;
                ComparatorSet setB = sortableB.comparatorSet;
                result = ComparatorSet.ORDER.compare(setA, setB);
            }
            break;
        default:
            // Any other kind chains onto another ChainedComparator and then orders ascending by
            // weight.
            ChainedComparator chainedOuter = (ChainedComparator) inner;
            result = chainedOuter.compare(objA, objB);
            if (result == 0) {
                Integer weightA = Integer.valueOf(((SortableEntry) objA).weight);
                Integer weightB = Integer.valueOf(((SortableEntry) objB).weight);
                result = ComparisonsKt.compareValues(weightA, weightB);
            }
            break;
        }
        return result;
    }
}
