/*
 * Produces a value on demand from the captured list, chosen by variant. Variant 0 takes the first
 * YearMonth, or the current month when there is none, and passes its text to G.d_2.z. Every other
 * variant returns the classifier of the list's first KType.
 */
package app.ui;

import java.time.YearMonth;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class CurrentMonthProvider
implements Function0 {
    public final int variant;
    public final List items;

    public CurrentMonthProvider(List list, int n) {
        this.variant = n;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            default: {
                // List.get(0) throws on an empty list, so these variants need at least one
                // element.
                return ((KType)this.items.get(0)).getClassifier();
            }
            case 1: {
                return ((KType)this.items.get(0)).getClassifier();
            }
            case 0: 
        }
        // falls back to the current month when the list is empty
        YearMonth yearMonth = (YearMonth)CollectionsKt.firstOrNull((List)this.items);
        if (yearMonth == null) {
            yearMonth = YearMonth.now();
        }
        return G.d_2.z((String)yearMonth.toString());
    }
}
