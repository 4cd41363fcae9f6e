/*
 * Orders Zeiteintrag entries so that those whose end is null come before those with an end set.
 * Two entries on the same side compare equal.
 */
package app.ui;

import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EntryTimestampComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((Zeiteintrag) obj).end != null, ((Zeiteintrag) obj2).end != null);
    }
}
