/*
 * Iterates the keys of a LongSparseArray by position from 0, which is ascending key order. hasNext
 * reads size() on every call, and nextLong does no bounds check of its own.
 */
package app.util.collect;

import android.util.LongSparseArray;

import kotlin.collections.LongIterator;

public final class SparseKeyIterator extends LongIterator {
    public int index;
    public final LongSparseArray array;

    public SparseKeyIterator(LongSparseArray longSparseArray) {
        this.array = longSparseArray;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.array.size();
    }

    @Override // kotlin.collections.LongIterator
    public final long nextLong() {
        int i = this.index;
        this.index = i + 1;
        return this.array.keyAt(i);
    }
}
